package ru.zaltevio.mydss.sdk.ui;

import java.io.File;
import java.util.HashMap;

import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/// Обёртка для ответа от сервера
public final class NetResponse {
	/// Код ответа
	public int statusCode = 0;
	/// Сообщение в ответе
	public String reasonPhrase = null;
	/// Заголовки ответа
	public HashMap headers = null;
	/// Тело ответа в строковом виде
	public String body = null;
	/// Файл с телом ответа
	public File file = null;
	/// Ошибка
	public DSSNetworkError error = null;

	@Override
	public final String toString() {
		return "__net_Response{" +
				"code=" + statusCode +
				", reasonPhrase='" + reasonPhrase + '\'' +
				", headers=" + headers +
				", body='" + body + '\'' +
				", file=" + file +
				", error=" + (error == null ? null : error.message) +
				'}';
	}
}
