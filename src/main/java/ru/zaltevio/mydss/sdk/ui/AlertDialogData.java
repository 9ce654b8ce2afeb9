/*
 * Holds the texts and two button callbacks of an alert dialog in public fields, with a toString
 * meant for logging.
 */
package ru.zaltevio.mydss.sdk.ui;

public final class AlertDialogData {
	public String title;
	public String description;
	public String primaryActionText;
	public String secondaryActionText;
	public Runnable primaryActionCallback;
	public Runnable secondaryActionCallback;

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("__ui_Message{");
		sb.append("title='").append(title).append('\'');
		sb.append(", description=").append(description);
		sb.append(", primaryActionText=").append(primaryActionText);
		sb.append(", secondaryActionText=").append(secondaryActionText);
		sb.append('}');
		return sb.toString();
	}
}
