/*
 * Wraps a push notification payload string in a serializable holder.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.io.Serializable;

public final class PushNotificationData implements Serializable {

	public final String payload;

	public PushNotificationData(String payload) {
		this.payload = payload;
	}

	public class NotificationBody implements Serializable {
	}
}
