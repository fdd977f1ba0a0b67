/*
 * Estimates pan velocity for flings. start records the first position and time, addSample stores
 * each move's deltas in 32-slot ring buffers filled backwards, and getVelocityX/getVelocityY weigh
 * the newest deltas into units per second. start must come first, since each delta is measured
 * from the previously recorded point.
 */
package cn.vellerio.ehotturbo.android.b;

class FlingVelocityTracker {
    private float[] historyDx = new float[32];
    private float[] historyDy = new float[32];
    private int[] historyDt = new int[32];
    private float lastX;
    private long lastTime;
    private float lastY;
    private int count;
    private int head;

    FlingVelocityTracker() {
    }

    // Time-weighted velocity over the newest samples spanning at most 200 ms, in units per second.
    private float weightedVelocity(float[] samples) {
        this.count = Math.min(32, this.count);
        double vx = 0;
        double tA = 0;
        for (int i = 0; i < this.count; i++) {
            // head is the newest slot, so head + i walks from newest to oldest.
            int sampleIndex = (this.head + i) % 32;
            float thisDt = (float) this.historyDt[sampleIndex];
            // The newest sample is always counted, even when its own dt exceeds 200 ms.
            if (!(i <= 0 || thisDt + tA <= 200)) {
                break;
            }
            tA += thisDt;
            vx += thisDt / tA * samples[sampleIndex];
        }
        // Example: one sample with dx 10 over 20 ms gives vx 10 and tA 20, so 500 per second.
        return tA == 0 ? 0.0f : (float) (1000.0 * vx / tA);
    }

    public float getVelocityY() {
        return weightedVelocity(this.historyDy);
    }

    public void start(float x, float y, long time) {
        this.lastX = x;
        this.lastY = y;
        this.count = 0;
        // 32 so the first decrement in addSample lands on slot 31.
        this.head = 32;
        this.lastTime = time;
    }

    public float getVelocityX() {
        return weightedVelocity(this.historyDx);
    }

    public void addSample(float x, float y, long time) {
        // A sample with the previous timestamp is dropped, so no stored dt is zero.
        if (time != this.lastTime) {
            this.head--;
            if (this.head < 0) {
                this.head = 31;
            }
            this.historyDx[this.head] = x - this.lastX;
            this.historyDy[this.head] = y - this.lastY;
            this.historyDt[this.head] = (int) (time - this.lastTime);
            this.lastTime = time;
            this.lastX = x;
            this.lastY = y;
            this.count++;
        }
    }
}
