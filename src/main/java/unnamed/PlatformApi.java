/*
 * Each method forwards its arguments to one newer Android framework call and returns the result:
 * typefaces with a weight, async handlers, text classifier sessions, display cutout insets, icon
 * fields, text metrics and notification actions. Icon accessors take Object and cast it to Icon,
 * so an argument of any other type throws ClassCastException. None of the methods keeps any state.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class PlatformApi {
	public static Typeface createTypeface(Typeface typeface, int weight, boolean italic)
	{
		// The weight and italic flag go straight to Typeface.create, which derives a face from the
		// given family.
		return Typeface.create(typeface, weight, italic);
	}

	public static Handler createAsyncHandler(Looper looper) {
		return Handler.createAsync(looper);
	}

	/**
	 * Ordinal 0 names the session's widget type "edittext" and ordinal 1 names it "textview". Any
	 * other ordinal goes to WhenErrors.noBranchMatched and gets null if that returns. The app's
	 * package name identifies the session.
	 */
	public static TextClassifier createTextClassifier(Context context, WidgetKind textClassifierMode) {
		TextClassificationManager systemService = context.getSystemService(TextClassificationManager.class);
		int ordinal = textClassifierMode.ordinal();
		String str;
		if (ordinal != 0) {
			if (ordinal != 1) {
				WhenErrors.noBranchMatched();
				return null;
			}
			str = "textview";
		} else {
			str = "edittext";
		}
		return systemService.createTextClassificationSession(new TextClassificationContext.Builder(context.getPackageName(), str).build());
	}

	public static List getBoundingRects(DisplayCutout displayCutout) {
		return displayCutout.getBoundingRects();
	}

	public static String[] getDigitStrings(DecimalFormatSymbols decimalFormatSymbols) {
		return decimalFormatSymbols.getDigitStrings();
	}

	public static Executor getMainExecutor(ExecutorContext systemService) {
		return systemService.getMainExecutor();
	}

	public static int getIconResId(Object obj) {
		return ((Icon) obj).getResId();
	}

	public static String getIconResPackage(Object obj) {
		return ((Icon) obj).getResPackage();
	}

	/**
	 * Returns the type of the given Icon.
	 */
	public static int getIconType(Object drawableIcon) {
		return ((Icon) drawableIcon).getType();
	}

	public static Uri getIconUri(Object drawableIcon) {
		return ((Icon) drawableIcon).getUri();
	}

	public static int getSafeInsetBottom(DisplayCutout displayCutout) {
		return displayCutout.getSafeInsetBottom();
	}

	public static int getSafeInsetLeft(DisplayCutout displayCutout) {
		return displayCutout.getSafeInsetLeft();
	}

	public static int getSafeInsetRight(DisplayCutout displayCutout) {
		return displayCutout.getSafeInsetRight();
	}

	public static int getSafeInsetTop(DisplayCutout displayCutout) {
		return displayCutout.getSafeInsetTop();
	}

	public static PrecomputedText.Params getTextMetricsParams(CompatTextView widget) {
		return widget.getTextMetricsParams();
	}

	public static void setFirstBaselineToTopHeight(TextView textView, int i) {
		textView.setFirstBaselineToTopHeight(i);
	}

	public static void setSemanticAction(Notification.Action.Builder builder) {
		// Always sets 0, which is Notification.Action.SEMANTIC_ACTION_NONE.
		builder.setSemanticAction(0);
	}

	public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
		return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
	}
}
