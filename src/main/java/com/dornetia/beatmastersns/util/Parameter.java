/*
 * Converts an accumulated score into a grade using fixed tables with rising cumulative thresholds.
 * Each getGradeByValue scans its table for the row whose range holds the value. It packs grade,
 * next grade, value, next threshold, progress inside the grade and that grade's span into an
 * array, and Popularity adds a multiplier. Values at or past the last threshold get the top grade.
 * Intimate maps a float score to a level index and that row's name.
 */
package com.dornetia.beatmastersns.util;

public class Parameter {

	public static class Popularity {

		private static final int GRADE = 0;
		private static final int UPGRADE = 1;
		private static final int ADDUP = 2;
		private static final int CHARM_ADD = 3;
		/**
		 * Columns are grade, points from the previous grade, cumulative points, and charm
		 * multiplier. Column 2 rises strictly, which the range scan relies on.
		 */
		private static final float[][] VALUES = {
			{ 0f, 0f, 0f, 1f },
			{ 1f, 35f, 35f, 1.2f },
			{ 2f, 44f, 79f, 1.4f },
			{ 3f, 107f, 186f, 1.6f },
			{ 4f, 278f, 464f, 1.8f },
			{ 5f, 611f, 1075f, 2f },
			{ 6f, 1160f, 2235f, 2.2f },
			{ 7f, 1979f, 4214f, 2.4f },
			{ 8f, 3122f, 7336f, 2.6f },
			{ 9f, 4643f, 11979f, 2.8f },
			{ 10f, 6596f, 18575f, 3f } };
		/**
		 * Slots: 0 grade, 1 next grade, 2 value, 3 next threshold, 4 progress inside the grade, 5
		 * span of the next step, 6 multiplier. Example: value 100 lies in [79, 186), so i = 2,
		 * giving 2, 3, 100, 186, 21, 107, 1.4.
		 */
		public static float[] getGradeByValue(int value) {
			int size = VALUES.length;
			int maxGrade = size - 1;
			float[] result = new float[7];
			// Every threshold is at least 0, so a negative value matches no row below and this -1
			// filled array comes back.
			if (value < 0) {
				result[GRADE] = -1f;
				result[UPGRADE] = -1f;
				result[ADDUP] = -1f;
				result[ADDUP + 1] = -1f;
				result[ADDUP + 2] = -1f;
				result[ADDUP +2 + 1] = -1f;
				result[ADDUP +2 + 2] = 0f;
			}

			if (value < VALUES[maxGrade][ADDUP]) {
				// The && short-circuits, so VALUES[i + 1] is read only after value reaches row i.
				// Because value is below the last threshold, a match comes before the last row.
				for (int i = 0; i < size; i++) {
					if (value >= VALUES[i][ADDUP]
							&& value < VALUES[i + 1][ADDUP]) {
						result[GRADE] = i;
						result[UPGRADE] = i + 1;
						result[ADDUP] = value;
						result[ADDUP + 1] = VALUES[i + 1][ADDUP];
						result[ADDUP + 2] = value - VALUES[i][ADDUP];
						result[ADDUP + 2 + 1] = VALUES[i + 1][ADDUP - 1];
						result[ADDUP + 2 + 2] = VALUES[i][CHARM_ADD];
						return result;
					}
				}
			} else {
				// At or above 18575, both grade and next grade are 10, and progress is 0.
				result[GRADE] = maxGrade;
				result[UPGRADE] = maxGrade;
				result[ADDUP] = value;
				result[ADDUP + 1] = value;
				result[ADDUP + 2] = 0f;
				result[ADDUP + 2 + 1] = 0f;
				result[ADDUP + 2 + 2] = VALUES[maxGrade][CHARM_ADD];
				return result;
			}
			return result;
		}
	}

	public static class Friendly {
		private static final int GRADE = 0;
		private static final int UPGRADE = 1;
		private static final int ADDUP = 2;
		private static final int[][] VALUES = { { 1, 0, 0 },
				{ 2, 120, 120 },
				{ 3, 270, 390 },
				{ 4, 480, 870 },
				{ 5, 750, 1620 } };
		/**
		 * Uses the same slots without a multiplier, but grades start at 1, so the grade is i + 1.
		 * Example: 400 lies in [390, 870), giving 3, 4, 400, 870, 10, 480. From 1620 up, the grade
		 * stays at 5.
		 */
		public static int[] getGradeByValue(int value) {
			int size = VALUES.length;
			int maxGrade = size -1;
			int[] result = new int[6];
			if (value < 0) {
				result[GRADE] = -1;
				result[UPGRADE] = -1;
				result[ADDUP] = -1;
				result[ADDUP + 1] = -1;
				result[ADDUP + 2] = -1;
				result[ADDUP+2+1] = -1;
			}
			if (value < VALUES[maxGrade][ADDUP]) {
				for (int i = 0; i < size; i++) {
					if (value >= VALUES[i][ADDUP]
							&& value < VALUES[i + 1][ADDUP]) {
						result[GRADE] = i + 1;
						result[UPGRADE] = result[GRADE] + 1;
						result[ADDUP] = value;
						result[ADDUP + 1] = VALUES[i + 1][ADDUP];
						result[ADDUP + 2] = value - VALUES[i][ADDUP];
						result[ADDUP+2+1] = VALUES[i + 1][ADDUP - 1];

						return result;
					}
				}
				return result;
			} else {
				result[GRADE] = VALUES[maxGrade][GRADE];
				result[UPGRADE] = VALUES[maxGrade][GRADE];
				result[ADDUP] = value;
				result[ADDUP + 1] = value;
				result[ADDUP + 2] = 0;
				result[ADDUP+2+1] = 0;
				return result;
			}
		}
	}

	public static class Technology {
		private static final int GRADE = 0;
		private static final int UPGRADE = 1;
		private static final int ADDUP = 2;
		private static final int[][] VALUES = { { 0, 0, 0 },
			{ 1, 30, 30 },
			{ 2, 100, 130 },
			{ 3, 590, 720 },
			{ 4, 1920, 2640 },
			{ 5, 4510, 7150 },
			{ 6, 8780, 15930 },
			{ 7, 15150, 31080 },
			{ 8, 24040, 55120 },
			{ 9, 35870, 90990 },
			{ 10, 51060, 142050 } };
		/**
		 * Example: 720 lies in [720, 2640), giving 3, 4, 720, 2640, 0, 1920. A value on a
		 * threshold starts that grade with 0 progress.
		 */
		public static int[] getGradeByValue(int value) {
			int size = VALUES.length;
			int maxGrade = size -1;
			int[] result = new int[6];
			if (value < 0) {
				result[GRADE] = -1;
				result[UPGRADE] = -1;
				result[ADDUP] = -1;
				result[ADDUP + 1] = -1;
				result[ADDUP + 2] = -1;
				result[ADDUP+2+1] = -1;
			}
			if (value < VALUES[maxGrade][ADDUP]) {
				for (int i = 0; i < size; i++) {
					if (value >= VALUES[i][ADDUP]
							&& value < VALUES[i + 1][ADDUP]) {
						result[GRADE] = i;
						result[UPGRADE] = i + 1;
						result[ADDUP] = value;
						result[ADDUP + 1] = VALUES[i + 1][ADDUP];
						result[ADDUP + 2] = value - VALUES[i][ADDUP];
						result[ADDUP+2+1] = VALUES[i + 1][ADDUP - 1];
						return result;
					}
				}
				return result;
			} else {
				result[GRADE] = maxGrade;
				result[UPGRADE] = maxGrade;
				result[ADDUP] = value;
				result[ADDUP + 1] = value;
				result[ADDUP + 2] = 0;
				result[ADDUP+2+1] = 0;
				return result;
			}
		}
	}

	public static class Charm {
		private static final int GRADE = 0;
		private static final int UPGRADE = 1;
		private static final int ADDUP = 2;
		private static final int[][] VALUES = { { 0, 0, 0 },
			{ 1, 300, 300 },
			{ 2, 600, 900 },
			{ 3, 2389, 3289 },
			{ 4, 6802, 10091 },
			{ 5, 14851, 24942 } };
		/**
		 * Example: 1000 lies in [900, 3289), giving 2, 3, 1000, 3289, 100, 2389. From 24942 up,
		 * the grade stays at 5.
		 */
		public static int[] getGradeByValue(int value) {
			int size = VALUES.length;
			int maxGrade = size -1;
			int[] result = new int[6];
			if (value < 0) {
				result[GRADE] = -1;
				result[UPGRADE] = -1;
				result[ADDUP] = -1;
				result[ADDUP + 1] = -1;
				result[ADDUP + 2] = -1;
				result[ADDUP+2+1] = -1;
			}
			if (value < VALUES[maxGrade][ADDUP]) {
				for (int i = 0; i < size; i++) {
					if (value >= VALUES[i][ADDUP]
							&& value < VALUES[i + 1][ADDUP]) {
						result[GRADE] = i;
						result[UPGRADE] = result[GRADE] + 1;
						result[ADDUP] = value;
						result[ADDUP + 1] = VALUES[i + 1][ADDUP];
						result[ADDUP + 2] = value - VALUES[i][ADDUP];
						result[ADDUP+2+1] = VALUES[i + 1][ADDUP - 1];
						return result;
					}
				}
				return result;
			} else {
				result[GRADE] = maxGrade;
				result[UPGRADE] = maxGrade;
				result[ADDUP] = value;
				result[ADDUP + 1] = value;
				result[ADDUP + 2] = 0;
				result[ADDUP+2+1] = 0;
				return result;
			}
		}
	}

	public static class Intimate {
		private static final int GRADE = 0;
		private static final int UPGRADE = 1;
		/**
		 * Column 1 holds the level name, so the cumulative column is 3.
		 */
		private static final int ADDUP = 3;
		private static final Object[][] VALUES = {
			{0, "新婚", 0f, 0f},
			{1, "纸婚", 30.5f, 30.5f},
			{2, "布婚", 34f, 64.5f},
			{3, "皮婚", 43.5f, 108f},
			{4, "丝婚", 62f, 170f},
			{5, "木婚", 92.5f, 262.5f},
			{6, "铁婚", 138f, 400.5f},
			{7, "铜婚", 201.5f, 602f},
			{8, "电婚", 286f, 888f},
			{9, "陶婚", 394.5f, 1282.5f},
			{10, "锡婚", 530f, 1812.5f},
			{11, "钢婚", 695.5f, 2508f},
			{12, "亚麻婚", 894f, 3402f},
			{13, "花边婚", 1128.5f, 4530.5f},
			{14, "铃兰婚", 1402f, 5932.5f},
			{15, "百合婚", 1717.5f, 7650f},
			{16, "珊瑚婚", 2078f, 9728f},
			{17, "象牙婚", 2486.5f, 12214.5f},
			{18, "水晶婚", 2946f, 15160.5f},
			{19, "瓷婚", 3459.5f, 18620f},
			{20, "青铜婚", 4030f, 22650f},
			{21, "银婚", 4660.5f, 27310.5f},
			{22, "玛瑙婚", 5354f, 32664.5f},
			{23, "珍珠婚", 6113.5f, 38778f},
			{24, "紫铜婚", 6942f, 45720f},
			{25, "琥珀婚", 7842.5f, 53562.5f},
			{26, "玉婚", 8818f, 62380.5f},
			{27, "翡翠婚", 9871.5f, 72252f},
			{28, "祖母绿婚", 11006f, 83258f},
			{29, "红宝石婚", 12224.5f, 95482.5f},
			{30, "蓝宝石婚", 13530f, 109012.5f},
			{31, "白玉婚", 14925.5f, 123938f},
			{32, "紫晶婚", 16414f, 140352f},
			{33, "金婚", 17998.5f, 158350.5f},
			{34, "钻石婚", 19682f, 178032.5f},
			{35, "白金婚", 21467.5f, 199500f},
			{36, "情有独钟", 23358f, 222858f},
			{37, "情投意合", 25356.5f, 248214.5f},
			{38, "情意绵绵", 27466f, 275680.5f},
			{39, "情深似海", 29689.5f, 305370f},
			{40, "情比金坚", 32030f, 337400f},
			{41, "比翼齐飞", 34490.5f, 371890.5f},
			{42, "并蒂芙蓉", 37074f, 408964.5f},
			{43, "举案齐眉", 39783.5f, 448748f},
			{44, "琴瑟和鸣", 42622f, 491370f},
			{45, "相濡以沫", 45592.5f, 536962.5f},
			{46, "天荒地老", 48698f, 585660.5f},
			{47, "海枯石烂", 51941.5f, 637602f},
			{48, "长相厮守", 55326f, 692928f},
			{49, "永结同心", 58854.5f, 751782.5f},
			{50, "百年之好", 62530f, 814312.5f} };
		/**
		 * Example: 100 lies in [64.5, 108) and gives 2. A value of 814312.5 or more gives 50, and
		 * a negative value matches no row and gives 0.
		 */
		public static int getLevelByValue(float value) {
			int size = VALUES.length;
			int maxGrade = size -1;
			int result = 0;

			// Cells are boxed Objects, so each one is cast to Float and unboxed to compare.
			if(value >= (Float)VALUES[maxGrade][ADDUP]){
				result = maxGrade;
			}else{
				for(int i = 0 ; i < size ; i++){
					if(value >= (Float)VALUES[i][ADDUP] && value < (Float)VALUES[i+1][ADDUP]){
						result = i;
						break;
					}
				}
			}

			return result;
		}

		/**
		 * Returns {level, name}, with the name taken from column 1 of that level's row.
		 */
		public static Object[] getName(float value){
			Object[] result = new Object[2];
			int level = getLevelByValue(value);
			result[0] = level;
			result[1] = VALUES[level][1];
			return result;
		}
	}
}
