/*
 * Decodes a numeric id from horizontal bright and dark stripes in a single-channel 8-bit image,
 * stored row-major at index width * y + x. getY2 binarizes the frame. getROI finds the lit region
 * and returns ROW per-row mean brightnesses along its centre line. decodeROI turns those into 14
 * code bits, finds the header and reads a 5-bit value, and groupFrame joins four such values into
 * a 12-bit id. All state is static and shared between calls: BAND and ROW (change them only
 * through setBAND), the adaptive Data_Threshold, Xmean and Ymean, and the groupFrame tallies.
 * calcBand estimates the stripe width on its own, and filter smooths results with a majority vote.
 */
package com.nordarex.ips.base;

import android.graphics.Point;
import android.util.Log;

public class MyVLC_v5 {

	/**
	 * Used only in getROI to clamp the sample column, independent of the width argument passed in.
	 */
	public static int WIDTH = 640;
	public static int HEIGHT = 480;

	/**
	 * Rows per code bit; ROW and all run-length ranges in decodeROI scale with it.
	 */
	public static double BAND = 15;
	/**
	 * Last calcBand estimate that was in range but not yet confirmed; a new estimate is returned
	 * only if it lies within 0.1 of this.
	 */
	private static double BAND_tmp = 0;

	public static final int BITS = 14;

	/**
	 * Rows in one 14-bit code period, 14 * 15 = 210 by default.
	 */
	public static int ROW = (int) (BITS * BAND);
	private static final byte LIGHT = 1;

	/**
	 * Reads n codes circularly from head, with the first code as bit 0; for example codes 0,1,1,1
	 * give 0 + 2 + 4 + 8 = 14.
	 */
	private static int calValueLe(int[] value, int head, int n) {
		int sum = 0;
		for (int i = 0; i < n; i++)
			sum += value[(head + i) % value.length] << i;
		return sum;
	}

	/**
	 * Estimates the stripe width by sampling with a fixed 15-row band, then measuring the spacing
	 * of equally wide pulses. It writes the shared Xmean and Ymean. It returns 15 unless the
	 * estimate is in range and agrees with the previous call's estimate.
	 */
	public static float calcBand(byte[] pixel, int width, int height) {
		// 估计条纹宽度时按默认宽度取样.
		float band = 15f;
		int[] yx = new int[width];
		int[] yx_t = new int[height];
		byte[] yx_t1 = new byte[height];

		int sum = 0;
		int num = 0;
		int avg = 0;
		int Yevn = 0;
		int Yodd = 0;
		byte[] data_center_temp = new byte[(int) band * BITS * 4];
		int[] avgs_center = new int[(int) band * BITS];
		byte[] y2 = getY2(pixel, width, height);
		byte[] xn = new byte[width];

		// 先求列像素中有效点(y2==1)的个数.--yx[i]
		for (int n = 0; n < width; n++) {
			yx[n] = 0;
			for (int m = 0; m < height; m++) {
				if (y2[width * m + n] == LIGHT) {
					yx[n]++;
				}
			}
			sum = sum + yx[n];
			num++;
		}
		// 以列均值为标准对列二值化.
		avg = sum / num;
		for (int n = 0; n < width; n++) {
			if (yx[n] >= avg) {
				xn[n] = (byte) (1);
			} else
				xn[n] = (byte) (0);
		}
		// 求出最长连续亮列的中心坐标.
		int Xmax = 0;
		int Xlight = 0;
		for (int n = 0; n < width; n++) {
			if (xn[n] == 1) {
				Xlight = Xlight + 1;
			} else {
				Xlight = 0;
			}
			if (Xlight > Xmax) {
				Xmax = Xlight;
				// Centre of the longest run of lit columns so far; for example, a 20-column run
				// ending at column 109 gives 109 - 10 = 99.
				Xmean = n - Xlight / 2;
			}
		}
		// 朝左右各延伸最大值的一半，作为光强点的坐标范围.
		int Xmif = Xmean - Xmax / 2;
		int Xmis = Xmean + Xmax / 2;
		if (Xmif < 0) {
			Xmif = 0;
		}
		// 以区间内均值为有效像素判断标准，找出行像素中有效点的个数.
		sum = 0;
		num = 0;
		avg = 0;
		for (int n = 0; n < height; n++) {
			yx_t[n] = 0;
			for (int m = Xmif; m < Xmis; m++) {
				if (y2[width * n + m] == LIGHT) {
					yx_t[n]++;
				}
			}
			sum = sum + yx_t[n];
			num++;
		}
		// 以区间内均值为有效像素判断标准，找出行像素中有效点的个数对其二值化判断.
		avg = sum / num;
		for (int n = 0; n < height; n++) {
			if (yx_t[n] >= avg) {
				yx_t1[n] = (byte) (1);
			} else
				yx_t1[n] = (byte) (0);
		}
		// 求得第一段连续1的开始点.
		Yevn = 0;
		// Window of band / 3 = 5 rows; Yevn stays 0 if no 5 consecutive lit rows exist.
		for (int n = 0; n < height - (int) (band / 3f); n++) {
			int Ysum = 0;
			for (int m = 0; m < (int) (band / 3f); m++)
				if (yx_t1[n + m] == 1) {
					Ysum = Ysum + 1;
				}
			if (Ysum == (int) (band / 3f)) {
				Yevn = n;
				break;
			}
		}
		// 求解最后的周期中最多为零的坐标点.
		Yodd = 0;
		// Yodd is the first row from Yevn whose next 15 rows hold more than 10 dark rows, else
		// height - 1.
		for (int n = Yevn; n < height - (int) (band / 3f) * 3; n++) {
			int Ysum = 0;
			for (int m = 0; m < (int) (band / 3f) * 3; m++)
				if (yx_t1[n + m] == 0) {
					Ysum = Ysum + 1;
				}
			if (Ysum > (int) (band / 3f) * 2) {
				Yodd = n;
				break;
			}
		}
		if (Yodd == 0)
			Yodd = height - 1;
		Ymean = (int) ((Yevn + Yodd) / 2);
		if ((Xmean - 2) < 0)
			Xmean = 2;
		if ((Ymean - (int) band * BITS / 2) < 0)
			Ymean = (int) band * BITS / 2;
		if ((Ymean + ((int) band * BITS + 1) / 2) > height)
			Ymean = height - ((int) band * BITS + 1) / 2;
		int m = 0;
		// Averages the 4 pixels at columns Xmean-2..Xmean+1 for each of band * BITS rows, rounding
		// by adding 2; for example 100, 101, 102, 103 give (406 + 2) / 4 = 102.
		for (int n = Ymean - (int) band * BITS / 2; n < Ymean
				+ ((int) band * BITS + 1) / 2; n++) {
			for (int k = Xmean - 2; k < Xmean + 2; k++) {
				data_center_temp[m] = pixel[width * n + k];
				avgs_center[m / 4] += (data_center_temp[m] & 0x00FF);
				m++;
			}
			avgs_center[m / 4 - 1] = (avgs_center[m / 4 - 1] + 2) / 4;
		}
		int[] data_y01_temp = new int[(int) band * BITS * 2];
		// Interleaves each row average with the midpoint to the next, giving two samples per row;
		// the final midpoint wraps to row 0.
		for (int i = 0; i < ((int) band * BITS) - 1; i++) {
			data_y01_temp[i * 2] = avgs_center[i];
			data_y01_temp[i * 2 + 1] = (avgs_center[i + 1] + avgs_center[i]) / 2;
		}
		data_y01_temp[(int) band * BITS * 2 - 2] = avgs_center[(int) band
				* BITS - 1];
		data_y01_temp[(int) band * BITS * 2 - 1] = (avgs_center[(int) band
				* BITS - 1] + avgs_center[0]) / 2;
		int maxk = 0;
		int mink = 255;
		for (int i = 0; i < (int) band * BITS * 2; i++) {
			if (data_y01_temp[i] > maxk) {
				maxk = data_y01_temp[i];
			}
			if (data_y01_temp[i] < mink) {
				mink = data_y01_temp[i];
			}
		}

		// The cut is a quarter of the range, compared against raw values rather than being offset
		// by the minimum.
		int kk = (int) (maxk - mink) / 4;
		for (int i = 0; i < (int) band * BITS * 2; i++) {
			if (data_y01_temp[i] >= kk) {
				data_y01_temp[i] = 1;
			} else
				data_y01_temp[i] = 0;
		}

		// 记录各个脉冲的宽度和起点.
		int[] pulse_width = new int[(int) band * BITS * 2];
		int[] pulse_start = new int[(int) band * BITS * 2];
		int num1 = 0;
		// A pulse runs from a 0-to-1 edge at i to the next 1-to-0 edge at j; setting i = j resumes
		// the scan after that pulse.
		for (int i = 0; i < (int) band * BITS * 2 - 1; i++) {
			if (data_y01_temp[i] == 0
					& data_y01_temp[i + 1] == 1) {
				for (int j = i + 1; j < (int) band * BITS * 2 - 1; j++) {
					if (data_y01_temp[j] == 1
							& data_y01_temp[j + 1] == 0) {
						pulse_width[num1] = j - i;
						pulse_start[num1] = i;
						num1++;
						i = j;
						break;
					}
				}
			}
		}
		// 找出最宽的脉冲.
		int max = 0;
		int m_tmax = 0;
		for (int i = 0; i < num1; i++) {
			if (pulse_width[i] > max) {
				max = pulse_width[i];
				m_tmax = i;
			}
		}
		// 由其后第一个宽度相近的脉冲与它的间距求出条纹宽度.
		float Band = 0;
		for (int i = m_tmax + 1; i < num1; i++) {
			if (max - pulse_width[i] <= 1) {
				// The distance in interpolated samples is divided by 28, which is 2 * BITS; for
				// example, starts 14 and 182 give 168 / 28 = 6.0.
				Band = (pulse_start[i] - pulse_start[m_tmax]) / 28f;
				break;
			}
		}

		// Only values strictly between 3.5 and 10 count. Two consecutive calls must agree within
		// 0.1: 6.0 is stored and 15 returned, and a following 6.05 is then returned.
		if (Band < 10 & Band > 3.5) {
			if (Math.abs(Band - BAND_tmp) < 0.1) {
				return Band;
			} else {
				BAND_tmp = Band;
			}
		}
		return 15;

	}

	/**
	 * Length of the run of value e starting at n, cut off at the array end; it is 0 if
	 * threshold[n] differs from e or n is past the end.
	 */
	private static int countRows(int[] threshold, int n, int e) {
		int cnt = 0;
		for (int i = n; i < threshold.length; i++) {
			if (threshold[i] == e)
				cnt++;
			else
				break;
		}
		return cnt;
	}

	/**
	 * Negative results from decodeROI pass straight through groupFrame.
	 */
	public static int decode(byte[] pixel, int width, int height) {
		return groupFrame(decodeROI(pixel, width, height));
	}

	/**
	 * 对光源区域各行亮度二值化，并解码出帧号.
	 */
	public static int decodeROI(byte[] pixel, int width, int height) {
		// Same interpolation as calcBand: ROW row averages become ROW * 2 samples.
		int[] threshold = new int[ROW * 2];
		int[] threshold01 = new int[ROW * 2];
		int[] th = getROI(pixel, width, height);
		for (int i = 0; i < ROW - 1; i++) {
			threshold[i * 2] = th[i];
			threshold[i * 2 + 1] = (th[i + 1] + th[i]) / 2;
		}
		threshold[ROW * 2 - 2] = th[ROW - 1];
		threshold[ROW * 2 - 1] = (th[ROW - 1] + th[0]) / 2;

		// 临时变量，用来调整衡量二值化阀值和0,1比例的接近程度.
		float Band_percent_1232_temp = 0;
		float Band_percent_1232_temp_b = 255;

		int num_1 = 0;
		int num_2 = 0;
		float Band_percent_1232 = 0;
		//初始话阀值
		if (Data_Threshold == 0 || Data_Threshold > 255) {
			float max = 0;
			float min = 255;
			for (int i = 0; i < ROW * 2; i++) {
				if (threshold[i] > max) {
					max = threshold[i];
				}
				if (threshold[i] < min) {
					min = threshold[i];
				}
			}

			Data_Threshold = (max - min) / 2;
		}
		String thessshold = "";
		for (int i = 0; i < ROW * 2; i++) {
			thessshold += threshold[i];
			thessshold += ",";
		}
		Log.e("decodeROI.0", "threshold=0, strThreshold={" + thessshold + "}");
		// 二值化，并按0的比例调整阀值.
		for (int j = 0; j < 10; j++) {
			num_1 = 0;
			num_2 = 0;
			for (int i = 0; i < ROW * 2; i++) {
				if (threshold[i] >= Data_Threshold) {
					threshold01[i] = 1;
					num_1 = num_1 + 1;
				} else {
					threshold01[i] = 0;
					num_2 = num_2 + 1;
				}
			}

			// Zeros per thousand in integer arithmetic; for example, 200 zeros of 420 give 476,
			// which is 78 above 398, so a threshold of 100 drops to (100 + 0) / 2 = 50.
			Band_percent_1232 = num_2 * 1000 / (ROW * 2);
			if (Math.abs(Band_percent_1232 - Data_percent_0) <= 20) {
				break;
			} else {
				if (Band_percent_1232 - Data_percent_0 >= 20) {
					Band_percent_1232_temp_b = Data_Threshold;
					Data_Threshold = (Data_Threshold + Band_percent_1232_temp) / 2;
				}
				if (Band_percent_1232 - Data_percent_0 < -20) {
					Band_percent_1232_temp = Data_Threshold;
					Data_Threshold = (Data_Threshold + Band_percent_1232_temp_b) / 2;
				}
			}
		}

		// A doubled copy lets runs that wrap past the end of the period be measured whole.
		int[] threshold2 = new int[ROW * 2 * 2]; // double length
		for (int i = 0; i < ROW * 2; i++) {
			threshold2[i] = threshold01[i];
			threshold2[i + ROW * 2] = threshold01[i];
		}
		boolean foundZero = false;
		int offset = 0;
		// Places offset at the start of a dark run that follows light, so decoding starts on a
		// whole dark run. An all-dark or all-light sequence falls back to offset 0.
		if (threshold2[0] == LIGHT)
			for (offset = 0; offset < threshold2.length; offset++) {
				if (threshold2[offset] == 0) {
					foundZero = true;
					break;
				}
			}
		else {
			// 先跳过开头的0，再找到其后第一个0.
			for (offset = 0; offset < threshold2.length; offset++) {
				if (threshold2[offset] == LIGHT) {
					break;
				}
			}
			if (offset >= threshold2.length)
				offset = 0;
			for (; offset < threshold2.length; offset++) {
				if (threshold2[offset] == 0) {
					foundZero = true;
					break;
				}
			}
		}

		if (!foundZero)
			offset = 0;
		String str = "";
		for (int i = 0; i < threshold2.length; i++) {
			str += threshold2[i];
		}

		// A run of n bits spans about 2 * n * BAND samples, with a tolerance of about BAND. At
		// BAND 15, a dark run of 15..44 is one bit and 45..75 is two; a light run of 75..104 is
		// three and 105..135 is four. Other lengths add no bits.
		int codeLength1 = 0;
		int codeLength1_min = (int) (BAND * 1 * 2 - BAND);
		int codeLength1_max = (int) (BAND * 1 * 2 + BAND - 0.5);
		int codeLength2_min = (int) (BAND * 2 * 2 - BAND + 0.5);
		int codeLength2_max = (int) (BAND * 2 * 2 + BAND);
		int codeLength2_2 = 0;

		int codeLength1_min_2 = (int) (BAND * 1 * 2 - BAND);
		int codeLength1_max_2 = (int) (BAND * 1 * 2 + BAND - 0.5);
		int codeLength2_min_2 = (int) (BAND * 2 * 2 - BAND + 0.5);
		int codeLength2_max_2 = (int) (BAND * 2 * 2 + BAND - 0.5);
		int codeLength3_min = (int) (BAND * 3 * 2 - BAND + 0.5);
		int codeLength3_max = (int) (BAND * 3 * 2 + BAND - 0.5);
		int codeLength4_min = (int) (BAND * 4 * 2 - BAND + 0.5);
		int codeLength4_max = (int) (2 * (BAND * 4) + BAND);

		int offsetZ = offset;
		int[] codes = new int[BITS];
		// i stops at 14 because of the inner guards, so the loop ends only when offsetZ passes the
		// end of threshold2; bits beyond the 14th are dropped.
		for (int i = 0; i < 15;) {
			if (offsetZ < threshold2.length) {
				int length = countRows(threshold2, offsetZ, 0);
				offsetZ += length;

				if (length >= codeLength1_min && length <= codeLength1_max)
					codeLength1 = 1;
				else if (length >= codeLength2_min && length <= codeLength2_max)
					codeLength1 = 2;
				else
					codeLength1 = 0;

				if (codeLength1 < 0 || codeLength1 > 2) {
					return -1;
				}

				for (int f = 0; f < codeLength1 && i < 14; f++, i++) {
					codes[i] = 0;
				}
				length = countRows(threshold2, offsetZ, 1);
				offsetZ += length;
				if (length >= codeLength1_min_2 && length <= codeLength1_max_2)
					codeLength2_2 = 1;
				else if (length >= codeLength2_min_2
						&& length <= codeLength2_max_2)
					codeLength2_2 = 2;
				else if (length >= codeLength3_min && length <= codeLength3_max)
					codeLength2_2 = 3;
				else if (length >= codeLength4_min && length <= codeLength4_max)
					codeLength2_2 = 4;

				else
					codeLength2_2 = 0;

				if (codeLength2_2 < 0 || codeLength2_2 > 4) {
					return -2;
				}
				for (int f = 0; f < codeLength2_2 && i < 14; f++, i++) {
					codes[i] = 1;
				}
			} else {
				break;
			}
		}

		str = "";

		for (int i = 0; i < codes.length; i++) {
			str += codes[i];
		}

		// Returns -3 when no rotation of the 14 codes starts with the header.
		int head = findHeadLe(codes);
		if (-1 == head) {
			Log.e("decodeROI.2", "codes=" + str + ", frameid=" + -3);
			return -3;
		} else {
			int frameid = 0;
			// Reads 5 bit pairs after the 4 header codes, wrapping around, most significant first.
			// 10 is 1 and 01 is 0, and any other pair yields -4; for example 10 01 10 10 01 gives
			// 22.
			for (int i = 0, j = head + 4; i < 5; i++) {
				j = j % codes.length;
				if (codes[j] == LIGHT && codes[(j + 1) % codes.length] == 0)
					frameid += (1 << (4 - i));
				else if (codes[j] == 0 && codes[(j + 1) % codes.length] == LIGHT)
					frameid += 0;
				else {
					frameid = -4;
					break;
				}
				j += 2;
			}

			Log.d("decodeROI.9", "codes=" + str + ", frameid=" + frameid);
			return frameid;
		}
	}

	/**
	 * First index whose 4 circular codes, read little-endian, equal HEADCODE 0xE, meaning codes
	 * 0,1,1,1 in order.
	 */
	private static int findHeadLe(int[] codes) {
		for (int i = 0; i < codes.length; i++) {
			if (calValueLe(codes, i, 4) == HEADCODE) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Written by both calcBand and getROI, so a calcBand call changes the state getROI starts
	 * from.
	 */
	private static int Xmean = 0;

	private static int Ymean = 0;
	/**
	 * Shared instance returned by getCircle; nothing in this class writes to it.
	 */
	private static CirclePoint circle = new CirclePoint();

	public static CirclePoint getCircle() {
		return circle;
	}

	public static class CirclePoint extends Point {

		public boolean isVisible = false;
	}

	/**
	 * Locates the light region and returns ROW row averages, each of 4 pixels, along the line
	 * joining the centres of its top and bottom rows. The averages are centred on Ymean.
	 */
	private static int[] getROI(byte[] pixel, int width, int height) {

		int[] yx = new int[width];
		int[] yx_t = new int[height];
		byte[] yx_t1 = new byte[height];
		byte[] xn = new byte[width];

		int sum = 0;
		int num = 0;
		int avg = 0;

		byte[] data_temp = new byte[ROW * 4];
		byte[] y2 = getY2(pixel, width, height);
		// 先求列像素中有效点(y2==1)的个数.--yx[i]
		for (int n = 0; n < width; n++) {
			yx[n] = 0;
			for (int m = 0; m < height; m++) {
				if (y2[width * m + n] == LIGHT) {
					yx[n]++;
				}
			}
			sum = sum + yx[n];
			num++;
		}
		// 以列均值为标准对列二值化.
		avg = sum / num;
		for (int n = 0; n < width; n++) {
			if (yx[n] >= avg) {
				xn[n] = (byte) (1);
			} else
				xn[n] = (byte) (0);
		}
		// 求出最长连续亮列的中心坐标.
		int Xmax = 0;
		int Xlight = 0;
		for (int n = 0; n < width; n++) {
			if (xn[n] == 1) {
				Xlight = Xlight + 1;
			} else {
				Xlight = 0;
			}
			if (Xlight > Xmax) {
				Xmax = Xlight;
				Xmean = n - Xlight / 2;
			}
		}
		// 朝左右各延伸最大值的一半，作为光强点的坐标范围.
		int Xmif = Xmean - Xmax / 2;
		int Xmis = Xmean + Xmax / 2;
		if (Xmif < 0) {
			Xmif = 0;
		}
		// 以区间内均值为有效像素判断标准，找出行像素中有效点的个数.
		sum = 0;
		num = 0;
		avg = 0;
		for (int n = 0; n < height; n++) {
			yx_t[n] = 0;
			for (int m = Xmif; m < Xmis; m++) {
				if (y2[width * n + m] == LIGHT) {
					yx_t[n]++;
				}
			}
			sum = sum + yx_t[n];
			num++;
		}
		// 以区间内均值为有效像素判断标准，找出行像素中有效点的个数对其二值化判断.
		avg = sum / num;
		for (int n = 0; n < height; n++) {
			if (yx_t[n] >= avg) {
				yx_t1[n] = (byte) (1);
			} else
				yx_t1[n] = (byte) (0);
		}
		// 求得第一段连续1的开始点.
		int Yevn = 0;
		// Yevn is the first row that starts BAND consecutive lit rows. Yodd is the first row after
		// it that starts 3 * BAND dark rows, or else the frame's last row, height - 1.
		for (int n = 0; n < height - (int) BAND; n++) {
			int Ysum = 0;
			for (int m = 0; m < (int) BAND; m++)
				if (yx_t1[n + m] == 1) {
					Ysum = Ysum + 1;
				}
			if (Ysum == (int) BAND) {
				Yevn = n;
				break;
			}
		}
		// 求解最后的周期中最多为零的坐标点.
		int Yodd = 0;
		for (int n = Yevn; n < height - (int) BAND * 3; n++) {
			int Ysum = 0;
			for (int m = 0; m < (int) BAND * 3; m++)
				if (yx_t1[n + m] == 0) {
					Ysum = Ysum + 1;
				}
			if (Ysum == (int) BAND * 3) {
				Yodd = n;
				break;
			}
		}
		if (Yodd == 0)
			Yodd = height - 1;
		Ymean = (int) ((Yevn + Yodd) / 2);

		// 若检测到的光源高度小于一个周期时，从其后重新定位光源.
		if (Yodd - Yevn < ROW) {
			// 求得其后第一段连续1的开始点.
			for (int n = Yodd; n < height - (int) BAND; n++) {
				int Ysum = 0;
				for (int m = 0; m < (int) BAND; m++)
					if (yx_t1[n + m] == 1) {
						Ysum = Ysum + 1;
					}
				if (Ysum == (int) BAND) {
					Yevn = n;
					break;
				}
			}
			// 求解最后的周期中最多为零的坐标点.
			Yodd = 0;
			for (int n = Yevn; n < height - (int) BAND * 3; n++) {
				int Ysum = 0;
				for (int m = 0; m < (int) BAND * 3; m++)
					if (yx_t1[n + m] == 0) {
						Ysum = Ysum + 1;
					}
				if (Ysum > (int) BAND * 2) {
					Yodd = n;
					break;
				}
			}
			if (Yodd == 0)
				Yodd = height - 1;
			Ymean = (int) ((Yevn + Yodd) / 2);
		}

		// Keeps the column range non-empty so the average below never divides by zero columns.
		if (Xmis <= Xmif)
			Xmis = Xmif + 1;
		// 在光源的行范围内重新统计列像素中有效点的个数.
		sum = 0;
		num = 0;
		for (int n = Xmif; n < Xmis; n++) {

			yx[n] = 0;
			for (int m = Yevn; m < Yodd; m++) {
				if (y2[width * m + n] == LIGHT) {
					yx[n]++;
				}
			}
			sum = sum + yx[n];
			num++;
		}
		// 以区间内均值为有效像素判断标准，对列二值化.
		avg = sum / num;
		for (int n = Xmif; n < Xmis; n++) {
			if (yx[n] >= avg) {
				xn[n] = (byte) (1);
			} else
				xn[n] = (byte) (0);
		}
		// 求出最长连续亮列的中心坐标.
		Xmax = 0;
		Xlight = 0;
		for (int n = Xmif; n < Xmis; n++) {
			if (xn[n] == 1) {
				Xlight = Xlight + 1;
			} else {
				Xlight = 0;
			}
			if (Xlight > Xmax) {
				Xmax = Xlight;
				Xmean = n - Xlight / 2;
			}
		}

		if ((Xmean - 2) < 0)
			Xmean = 2;
		if ((Ymean - (ROW + 1) / 2) < 0)
			Ymean = (ROW + 1) / 2;
		if ((Ymean + (ROW + 1) / 2) > height)
			Ymean = height - (ROW + 1) / 2;

		int[] avgs = new int[ROW];
		// Yh and Yl are the bottom and top rows of the region; Xh and Xl become the centres of the
		// longest lit run on each.
		int Yh = Yodd;
		int Yl = Yevn;
		int Xh = Xmean;
		int Xl = Xmean;

		int Ysum_b = 0;
		int Ysum1_max = 0;
		for (int n = Xmif; n < Xmis; n++) {
			if (y2[width * Yh + n] == LIGHT) {
				Ysum_b = Ysum_b + 1;
			} else
				Ysum_b = 0;

			if (Ysum_b > Ysum1_max) {
				Xh = n - Ysum_b / 2;
				Ysum1_max = Ysum_b;
			}
		}

		Ysum1_max = 0;
		Ysum_b = 0;
		for (int n = Xmif; n < Xmis; n++) {
			if (y2[width * Yl + n] == LIGHT) {
				Ysum_b = Ysum_b + 1;
			} else
				Ysum_b = 0;
			if (Ysum_b > Ysum1_max) {
				Xl = n - Ysum_b / 2;
				Ysum1_max = Ysum_b;
			}
		}
		// 由光源上下两端的中心求出光源中线 y = k * x + b.
		float k = 0;
		float b = 0;
		if (Xh - Xl != 0 && Yh - Yl != 0) {
			k = (float) (Yh - Yl) / (Xh - Xl);
			b = Yh - k * Xh;
		} else {
			k = 0;
			b = 0;
		}
		// 沿光源中线求出每一行光的亮度的均值.
		int m = 0;
		// Covers exactly ROW rows, from Ymean - ROW / 2 up to Ymean + (ROW + 1) / 2, filling avgs
		// in order with rounded 4-pixel means.
		for (int n = Ymean - ROW / 2; n < Ymean + (ROW + 1) / 2; n++) {
			if (Xh - Xl != 0) {
				int X = (int) ((n - b) / k);
				if ((X - 2) < 0)
					X = 2;
				if ((X + 2) > WIDTH)
					X = WIDTH - 2;
				for (int j = X - 2; j < X + 2; j++) {
					data_temp[m] = pixel[width * n + j];
					avgs[m / 4] = avgs[m / 4] + (data_temp[m] & 0x00FF);
					m++;
				}
				avgs[m / 4 - 1] = (avgs[m / 4 - 1] + 2) / 4;

			}
			if (Xh - Xl == 0) {

				if ((Xmean - 2) < 0)
					Xmean = 2;
				if ((Xmean + 2) > WIDTH)
					Xmean = WIDTH - 2;
				for (int j = Xmean - 2; j < Xmean + 2; j++) {
					data_temp[m] = pixel[width * n + j];
					avgs[m / 4] += (data_temp[m] & 0x00FF);
					m++;
				}
				avgs[m / 4 - 1] = (avgs[m / 4 - 1] + 2) / 4;
			}

		}

		return avgs;
	}

	/**
	 * Finds max and min from every 4th pixel in both directions, then marks as LIGHT every pixel
	 * at or above a quarter of that range.
	 */
	private static byte[] getY2(byte[] pixel, int width, int height) {
		byte[] y2 = new byte[width * height];
		int mMax = 0;
		int mMin = 255;
		int x = 0;
		int y = 0;
		while (x < width) {
			while (y < height) {
				int pix = 0x000000ff & pixel[width * y + x];
				if (pix > mMax) {
					mMax = pix;
				}
				if (pix < mMin) {
					mMin = pix;
				}
				y += 4;
			}
			y = 0;
			x += 4;
		}
		// The cut is a quarter of the range and is not offset by mMin.
		int mValue = (int) ((mMax - mMin) / 4);
		for (int n = 0; n < width * height; n++) {
			if ((int) (pixel[n] & 0x00FF) >= mValue) {
				y2[n] = LIGHT;
			} else {
				y2[n] = 0;
			}
		}

		return y2;
	}

	/**
	 * 将分组帧的数据合并为完整的帧号.
	 * 
	 * @param v
	 *            分组帧，小于0时为数据错误
	 * @return 完整帧号，数据不足时返回-1
	 */
	public static int groupFrame(int v) {
		// Bits 3-4 of v select one of 4 groups and bits 0-2 carry its data; for example 22 =
		// 0b10110 gives group 2 and data 6. A group's count restarts at 1 whenever its data
		// changes.
		if (v < 0) {
			return v;
		}
		int f = (v >> 3) & 0b11;
		int d = v & 0b111;
		if (fdata[f] == d) {
			fgets[f]++;
		} else {
			fgets[f] = 1;
		}
		fdata[f] = d;

		// The id is emitted only after every group has had the same data at least 3 times in a
		// row; until then the result is -1.
		for (int i = 0; i < 4; i++) {
			if (fgets[i] < 3) {
				return -1;
			}
		}
		int frameid = 0;
		for (int i = 0; i < 4; i++) {
			frameid += (fdata[i] << (i * 3));
		}
		// Clearing the tallies after each emitted id means the next id needs fresh readings for
		// all four groups.
		for (int i = 0; i < fgets.length; i++)
			fgets[i] = 0;
		for (int i = 0; i < fdata.length; i++)
			fdata[i] = 0;
		return frameid;
	}

	private final static int DATAS = 3;
	private final static int COL = 4;
	private final static int FRAMES = 2;
	private final static int HEADCODE = 0xE;
	private final static int HOPS_L = 4;
	private final static int HOPS_R = 8;
	/**
	 * Per-group repeat counts and last data values used by groupFrame, indexed by group 0..3.
	 */
	private static int[] fgets = new int[COL];
	private static int[] fdata = new int[COL];

	public static float Data_Threshold = 0;
	/**
	 * Target share of zero samples in decodeROI, in parts per thousand, with ±20 allowed.
	 */
	public static float Data_percent_0 = 398;// 根据预设帧的情况进行二值化.

	private int postion = -1;

	/**
	 * Keeps ROW consistent with BAND; assigning BAND directly would leave ROW stale.
	 */
	public static void setBAND(double b) {
		BAND = b;
		ROW = (int) (BITS * BAND);
	}

	/**
	 * Ring buffer of the last 5 accepted values, initially zeros; index is the next slot to write.
	 */
	private static int[] filter = new int[5];
	private static int index = 0;

	/**
	 * Values outside 0..0xFFF, including error codes, are returned unchanged and not stored.
	 * Otherwise the most frequent buffered value is returned. Since the buffer starts at zeros, a
	 * first value of 100 returns 0.
	 */
	public static int filter(int data) {
		if (data < 0 || data >= 0x1000) {
			return data;
		}

		if (data >= 0 && data < 0x1000) {
			filter[index]=data;
			index++;
			if(index==filter.length){
				index=0;
			}
		}
		int num;
		int max = filter[0];
		int maxlen=0;
		for (int i = 0; i < filter.length; i++) {
			 num=0;
			for (int j = i; j < filter.length; j++) {
				if (filter[i] == filter[j]) {
					num++;
				}
			}
			// Counts run only forward from i, and ties go to the later i; for example, [5,7,5,7,9]
			// returns 7.
			if(num>=maxlen){
				max=filter[i];
				maxlen=num;
			}
		}
		return max;
		
	}
}
