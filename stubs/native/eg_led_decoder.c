/*
 * Stands in for the light-positioning decoder library eg_led_decoder (not rebuilt), the four
 * natives of com.nordarex.ips.base.EgLedDecoder:
 *  - init(key, value) keeps the camera and room values by key (CAMERA_FOCAL_X_LENGHT, ...);
 *  - setLeds(double[5]) keeps one row [id, floor, x cm, y cm, height] of the lights table;
 *  - locate(frame, w, h, in, out) reads the light's code from the NV21 frame's luma rows and,
 *    out = [light id, horizontal distance cm, bearing degrees], where the phone stands from it;
 *  - release() forgets the lights table.
 * The code is the rolling-shutter one that MyVLC_v5 reads: a lit light is a 1, a dark one a 0,
 * each bit lasts one band of rows (CAMERA_BAND_MIN..CAMERA_BAND_MAX rows); a 14-bit word is the
 * head 0,1,1,1 (0xE read first bit lowest) and five bit pairs ("10" = 1, "01" = 0, most
 * significant first) giving a group value: bits 3-4 the group slot, bits 0-2 its data. The four
 * slots' data make the 12-bit light id, slot 0 lowest. The light sends its four words in turn,
 * so a frame whose light spans four words gives its id.
 * Once the table holds lights, only an id in it is answered; while it is empty any id read is
 * answered, since the app asks its server for the lights of the first id it sees.
 * Position: the light's blob centre (u, v) in the frame with the focal lengths and centre gives
 * the ray to the light in the phone's frame (image rows along the phone's x axis, columns along
 * its y axis, the front camera looking along z); pitch (about x) and roll (about y) level it,
 * the ceiling height above the phone ((ROOM_CEILINE_HEIGHT - MOBILE_DEVICE_HEIGHT) mm) scales it
 * and the azimuth of the phone's y axis turns it to north. The bearing is the direction, clockwise
 * from north, in which the phone stands from the light.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif

#define MAX_KEYS 64
#define BITS 14

static char *keys[MAX_KEYS];
static char *values[MAX_KEYS];
static int key_count;

static double (*leds)[5];
static int led_count;
static int led_capacity;

static double config(const char *key, double fallback)
{
	int i;
	for (i = 0; i < key_count; i++) {
		if (strcmp(keys[i], key) == 0) {
			return atof(values[i]);
		}
	}
	return fallback;
}

static char *copy_string(JNIEnv *env, jstring s)
{
	const char *chars;
	char *copy;
	if (s == NULL) {
		return NULL;
	}
	chars = (*env)->GetStringUTFChars(env, s, NULL);
	copy = malloc(strlen(chars) + 1);
	strcpy(copy, chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

JNIEXPORT jboolean JNICALL Java_com_nordarex_ips_base_EgLedDecoder_init(JNIEnv *env, jclass cls, jstring key, jstring value)
{
	char *k = copy_string(env, key);
	char *v = copy_string(env, value);
	int i;
	if (k == NULL || v == NULL) {
		free(k);
		free(v);
		return JNI_FALSE;
	}
	for (i = 0; i < key_count; i++) {
		if (strcmp(keys[i], k) == 0) {
			free(k);
			free(values[i]);
			values[i] = v;
			return JNI_TRUE;
		}
	}
	if (key_count == MAX_KEYS) {
		free(k);
		free(v);
		return JNI_FALSE;
	}
	keys[key_count] = k;
	values[key_count] = v;
	key_count++;
	return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_nordarex_ips_base_EgLedDecoder_setLeds(JNIEnv *env, jclass cls, jdoubleArray row)
{
	double r[5] = {0, 0, 0, 0, 0};
	jsize n;
	int i;
	if (row == NULL) {
		return led_count;
	}
	n = (*env)->GetArrayLength(env, row);
	(*env)->GetDoubleArrayRegion(env, row, 0, n < 5 ? n : 5, r);
	for (i = 0; i < led_count; i++) {
		if (leds[i][0] == r[0]) {
			break;
		}
	}
	if (i == led_count) {
		if (led_count == led_capacity) {
			led_capacity = led_capacity ? led_capacity * 2 : 16;
			leds = realloc(leds, sizeof(*leds) * led_capacity);
		}
		led_count++;
	}
	memcpy(leds[i], r, sizeof(r));
	return led_count;
}

JNIEXPORT jboolean JNICALL Java_com_nordarex_ips_base_EgLedDecoder_release(JNIEnv *env, jclass cls)
{
	free(leds);
	leds = NULL;
	led_count = 0;
	led_capacity = 0;
	return JNI_TRUE;
}

/* The light: the widest run of columns lit in many rows, and the rows lit within it. */
typedef struct {
	int x0, x1, y0, y1;
	int cut;
} blob_t;

static int find_blob(const unsigned char *y, int w, int h, blob_t *b)
{
	int lo = 255, hi = 0, i, x, row, best = 0, run = 0, most = 0;
	int *count;
	for (i = 0; i < w * h; i += 7) {
		if (y[i] < lo) lo = y[i];
		if (y[i] > hi) hi = y[i];
	}
	if (hi - lo < 48) {
		return 0;
	}
	b->cut = lo + (hi - lo) / 2;
	count = calloc(w, sizeof(int));
	for (row = 0; row < h; row++) {
		for (x = 0; x < w; x++) {
			if (y[row * w + x] >= b->cut) count[x]++;
		}
	}
	for (x = 0; x < w; x++) {
		if (count[x] > most) most = count[x];
	}
	for (x = 0; x <= w; x++) {
		if (x < w && most > 0 && count[x] * 2 >= most) {
			run++;
		} else {
			if (run > best) {
				best = run;
				b->x1 = x - 1;
				b->x0 = x - run;
			}
			run = 0;
		}
	}
	free(count);
	if (best == 0) {
		return 0;
	}
	b->y0 = -1;
	for (row = 0; row < h; row++) {
		int xc = (b->x0 + b->x1) / 2;
		if (y[row * w + xc] >= b->cut) {
			if (b->y0 < 0) b->y0 = row;
			b->y1 = row;
		}
	}
	return b->y0 >= 0;
}

/* The rows' runs of lit and dark along the blob's centre line, as bits of the band that fits them best. */
static int read_bits(const unsigned char *y, int w, const blob_t *b, int *bits, int max_bits)
{
	int rows = b->y1 - b->y0 + 1, xc = (b->x0 + b->x1) / 2, xa, xb, i, r, n = 0, runs = 0;
	int *level = malloc(sizeof(int) * rows), *len = malloc(sizeof(int) * rows), *val = malloc(sizeof(int) * rows);
	double band, best_band = 0, best_err = 1e9;
	double band_min = config("CAMERA_BAND_MIN", 8.0), band_max = config("CAMERA_BAND_MAX", 10.0);
	xa = xc - 2 < b->x0 ? b->x0 : xc - 2;
	xb = xc + 2 > b->x1 ? b->x1 : xc + 2;
	for (r = 0; r < rows; r++) {
		int sum = 0;
		for (i = xa; i <= xb; i++) sum += y[(b->y0 + r) * w + i];
		level[r] = sum / (xb - xa + 1) >= b->cut;
		if (runs > 0 && val[runs - 1] == level[r]) {
			len[runs - 1]++;
		} else {
			val[runs] = level[r];
			len[runs] = 1;
			runs++;
		}
	}
	/* The first and last runs are cut by the light's ends: only those between them count. */
	for (band = band_min; band <= band_max + 1e-9; band += 0.05) {
		double err = 0;
		for (i = 1; i < runs - 1; i++) {
			double k = len[i] / band;
			err += fabs(k - floor(k + 0.5)) + (k < 0.5 ? 1 : 0);
		}
		if (err < best_err) {
			best_err = err;
			best_band = band;
		}
	}
	for (i = 1; i < runs - 1 && best_band > 0; i++) {
		int k = (int) floor(len[i] / best_band + 0.5);
		while (k-- > 0 && n < max_bits) bits[n++] = val[i];
	}
	free(level);
	free(len);
	free(val);
	return n;
}

/* The 12-bit id from the words found in the bits, or -1 unless all four slots agree. */
static int decode_id(const int *bits, int n)
{
	int data[4] = {-1, -1, -1, -1}, i, j, id = 0;
	for (i = 0; i + BITS <= n; i++) {
		int v = 0;
		if (bits[i] != 0 || bits[i + 1] != 1 || bits[i + 2] != 1 || bits[i + 3] != 1) {
			continue;
		}
		for (j = 0; j < 5; j++) {
			int a = bits[i + 4 + 2 * j], c = bits[i + 5 + 2 * j];
			if (a == c) {
				v = -1;
				break;
			}
			v = (v << 1) | a;
		}
		if (v < 0) {
			continue;
		}
		if (data[(v >> 3) & 3] >= 0 && data[(v >> 3) & 3] != (v & 7)) {
			return -1;
		}
		data[(v >> 3) & 3] = v & 7;
		i += BITS - 1;
	}
	for (i = 0; i < 4; i++) {
		if (data[i] < 0) {
			return -1;
		}
		id |= data[i] << (3 * i);
	}
	return id;
}

static int known(int id)
{
	int i;
	if (led_count == 0) {
		return 1;
	}
	for (i = 0; i < led_count; i++) {
		if ((int) leds[i][0] == id) {
			return 1;
		}
	}
	return 0;
}

/* Distance (cm) and bearing (degrees) of the phone from the light seen at pixel (u, v). */
static int position(double u, double v, const double *in, double *distance, double *bearing)
{
	const double rad = M_PI / 180;
	double fx = config("CAMERA_FOCAL_X_LENGHT", 960), fy = config("CAMERA_FOCAL_Y_LENGHT", 960);
	double cx = config("CAMERA_CENTER_X", 640), cy = config("CAMERA_CENTER_Y", 360);
	double height = (config("ROOM_CEILINE_HEIGHT", 2910) - config("MOBILE_DEVICE_HEIGHT", 730)) / 10;
	double az = in[1] * rad, pitch = in[2] * rad, roll = in[3] * rad;
	double x = (v - cy) / fy, y = (u - cx) / fx, z = 1, x1, z1, y2, z2, east, north;
	/* roll: x towards z; pitch: z towards y */
	x1 = x * cos(roll) - z * sin(roll);
	z1 = x * sin(roll) + z * cos(roll);
	y2 = y * cos(pitch) + z1 * sin(pitch);
	z2 = -y * sin(pitch) + z1 * cos(pitch);
	if (z2 <= 0.05 || height <= 0) {
		return 0;
	}
	x1 *= height / z2;
	y2 *= height / z2;
	north = y2 * cos(az) - x1 * sin(az);
	east = y2 * sin(az) + x1 * cos(az);
	*distance = sqrt(north * north + east * east);
	*bearing = atan2(-east, -north) / rad;
	if (*bearing < 0) {
		*bearing += 360;
	}
	return 1;
}

JNIEXPORT jboolean JNICALL Java_com_nordarex_ips_base_EgLedDecoder_locate(JNIEnv *env, jclass cls, jbyteArray frame, jint w, jint h, jdoubleArray in, jdoubleArray out)
{
	double angles[4] = {1, 0, 0, 0}, result[3] = {0, 0, 0};
	jbyte *y;
	blob_t b = {0, 0, 0, 0, 0};
	int *bits, n = 0, id = -1, ok = 0;
	if (frame == NULL || out == NULL || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, frame) < w * h) {
		return JNI_FALSE;
	}
	if (in != NULL) {
		jsize k = (*env)->GetArrayLength(env, in);
		(*env)->GetDoubleArrayRegion(env, in, 0, k < 4 ? k : 4, angles);
	}
	y = (*env)->GetByteArrayElements(env, frame, NULL);
	if (find_blob((const unsigned char *) y, w, h, &b)) {
		bits = malloc(sizeof(int) * h);
		n = read_bits((const unsigned char *) y, w, &b, bits, h);
		id = decode_id(bits, n);
		free(bits);
	}
	(*env)->ReleaseByteArrayElements(env, frame, y, JNI_ABORT);
	if (id > 0 && known(id) && position((b.x0 + b.x1) / 2.0, (b.y0 + b.y1) / 2.0, angles, &result[1], &result[2])) {
		result[0] = id;
		ok = 1;
	}
	(*env)->SetDoubleArrayRegion(env, out, 0, (*env)->GetArrayLength(env, out) < 3 ? (*env)->GetArrayLength(env, out) : 3, result);
	return ok ? JNI_TRUE : JNI_FALSE;
}
