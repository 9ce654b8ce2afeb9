/*
 * Pairs constant integer arrays with index constants into them. Each index constant that starts
 * with an array's name gives the zero-based position of one entry in that array, so
 * ButtonDiv_style_button_div is 5 and selects the sixth and last value of ButtonDiv. Within every
 * array the values ascend, and the index constants follow the alphabetical order of their
 * suffixes. Reordering, inserting into or removing from an array shifts what the existing indexes
 * point at, so an array and its index constants must be changed together.
 */
package ru.zalvitia.smartstaff;

public final class StyleableIds{    
	/**
	 * Single-entry array, so its only index, BubbleConstraintLayout_tailPosition, is 0.
	 */
	public static final int[] BubbleConstraintLayout = {2130969912};
	public static final int BubbleConstraintLayout_tailPosition = 0;
	/**
	 * Six entries, addressed by the six ButtonDiv_ indexes 0 to 5 in the order declared below.
	 */
	public static final int[] ButtonDiv = {16843087,2130968880,2130969365,2130969658,2130969795,2130969852};
	public static final int ButtonDiv_android_text = 0;
	public static final int ButtonDiv_color_button_div = 1;
	public static final int ButtonDiv_left_icon_button_div = 2;
	public static final int ButtonDiv_right_icon_button_div = 3;
	public static final int ButtonDiv_size_button_div = 4;
	public static final int ButtonDiv_style_button_div = 5;
	/**
	 * Seven entries; the CircularProgressView_cpv_ indexes run 0 to 6, from color through
	 * stroke_width.
	 */
	public static final int[] CircularProgressView = {2130968928,2130968929,2130968930,2130968931,2130968932,2130968933,2130968934};
	public static final int CircularProgressView_cpv_color = 0;
	public static final int CircularProgressView_cpv_progress = 1;
	public static final int CircularProgressView_cpv_progress_background_color = 2;
	public static final int CircularProgressView_cpv_radius = 3;
	public static final int CircularProgressView_cpv_second_color = 4;
	public static final int CircularProgressView_cpv_shadow_radius = 5;
	public static final int CircularProgressView_cpv_stroke_width = 6;
	/**
	 * Four entries; indexes 0 to 3 cover flip count, animation duration, back side colour and
	 * camera height.
	 */
	public static final int[] FoldingCell = {2130968623,2130968643,2130968667,2130968746};
	public static final int FoldingCell_additionalFlipsCount = 0;
	public static final int FoldingCell_animationDuration = 1;
	public static final int FoldingCell_backSideColor = 2;
	public static final int FoldingCell_cameraHeight = 3;
	/**
	 * Nine entries; the LinearProgressView_lpv_ indexes run 0 to 8, so stroke_width at 8 is the
	 * last.
	 */
	public static final int[] LinearProgressView = {2130969410,2130969411,2130969412,2130969413,2130969414,2130969415,2130969416,2130969417,2130969418};
	public static final int LinearProgressView_lpv_color = 0;
	public static final int LinearProgressView_lpv_is_rounded_edges = 1;
	public static final int LinearProgressView_lpv_progress = 2;
	public static final int LinearProgressView_lpv_progress_background_color = 3;
	public static final int LinearProgressView_lpv_second_color = 4;
	public static final int LinearProgressView_lpv_shadow_dx = 5;
	public static final int LinearProgressView_lpv_shadow_dy = 6;
	public static final int LinearProgressView_lpv_shadow_radius = 7;
	public static final int LinearProgressView_lpv_stroke_width = 8;
	/**
	 * Eighteen entries, the largest array here; PinLockView_pinLength at 17 is the last valid
	 * index, and any new entry must be numbered from 18.
	 */
	public static final int[] PinLockView = {2130968996,2130968997,2130968998,2130968999,2130969219,2130969264,2130969265,2130969266,2130969267,2130969268,2130969269,2130969270,2130969271,2130969272,2130969273,2130969274,2130969275,2130969590};
	public static final int PinLockView_dotDiameter = 0;
	public static final int PinLockView_dotEmptyBackground = 1;
	public static final int PinLockView_dotFilledBackground = 2;
	public static final int PinLockView_dotSpacing = 3;
	public static final int PinLockView_indicatorType = 4;
	public static final int PinLockView_keypadButtonBackgroundDrawable = 5;
	public static final int PinLockView_keypadButtonPressedBackgroundDrawable = 6;
	public static final int PinLockView_keypadButtonSize = 7;
	public static final int PinLockView_keypadDeleteButtonDrawable = 8;
	public static final int PinLockView_keypadDeleteButtonPressedColor = 9;
	public static final int PinLockView_keypadFingerprintButtonDrawable = 10;
	public static final int PinLockView_keypadHorizontalSpacing = 11;
	public static final int PinLockView_keypadShowDeleteButton = 12;
	public static final int PinLockView_keypadShowFingerprintButton = 13;
	public static final int PinLockView_keypadTextColor = 14;
	public static final int PinLockView_keypadTextSize = 15;
	public static final int PinLockView_keypadVerticalSpacing = 16;
	public static final int PinLockView_pinLength = 17;
	/**
	 * Three entries with indexes 0 to 2.
	 */
	public static final int[] SwipeLayout = {2130968916,2130969001,2130969667};
	public static final int SwipeLayout_cornerRadius = 0;
	public static final int SwipeLayout_dragEdge = 1;
	public static final int SwipeLayout_roundCornersDurationMillis = 2;
	/**
	 * Two entries with indexes 0 and 1.
	 */
	public static final int[] TwoSideSwipeLayout = {2130969678,2130969873};
	public static final int TwoSideSwipeLayout_roundingCornersDurationMillis = 0;
	public static final int TwoSideSwipeLayout_swipeCornerRadius = 1;
	/**
	 * Twelve entries; the WaveformView_ indexes run 0 to 11, and padding_Bottom sorts before
	 * padding_left because the uppercase letter orders first.
	 */
	public static final int[] WaveformView = {2130970085,2130970086,2130970087,2130970088,2130970089,2130970090,2130970091,2130970092,2130970093,2130970094,2130970095,2130970096};
	public static final int WaveformView_wave_background_color = 0;
	public static final int WaveformView_wave_corner_radius = 1;
	public static final int WaveformView_wave_gap = 2;
	public static final int WaveformView_wave_max_progress = 3;
	public static final int WaveformView_wave_min_height = 4;
	public static final int WaveformView_wave_padding_Bottom = 5;
	public static final int WaveformView_wave_padding_left = 6;
	public static final int WaveformView_wave_padding_right = 7;
	public static final int WaveformView_wave_padding_top = 8;
	public static final int WaveformView_wave_progress = 9;
	public static final int WaveformView_wave_progress_color = 10;
	public static final int WaveformView_wave_width = 11;
	/**
	 * Single-entry array; WorkflowView_type is its index 0.
	 */
	public static final int[] WorkflowView = {2130970057};
	public static final int WorkflowView_type = 0;
}
