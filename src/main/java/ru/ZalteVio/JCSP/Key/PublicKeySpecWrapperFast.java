/*
 * Spreads one public key over several native key handles, called slots, so that different threads
 * can use different handles. Each slot holds its own lock, and the slot a thread uses is chosen
 * from its thread id. All slots are filled when the object is built, are copied into a new array
 * when the wrapper is duplicated, and are released together. When the protected mode is on, only
 * the calling thread's slot is rebuilt on restore.
 */
package ru.ZalteVio.JCSP.Key;

import ru.ZalteVio.JCP.Util.GetProperty;
import ru.ZalteVio.JCSP.JCSPLogger;
import ru.ZalteVio.JCSP.MSCAPI.KeyHandle;

/**
 * Обёртка {@link java.security.spec.KeySpec} для открытого ключа (версия hack).
 */
public class PublicKeySpecWrapperFast extends  PublicKeySpecWrapperBase {
	/**
	 * Признак использования публичного ключа-хранителя (версия hack).
	 */
	public static final boolean USE_PUBLIC_KEY_FAST = GetProperty.getBooleanProperty("use_public_key_fast", false);

	/**
	 * Количество "флаксов/лепестков" по умолчанию.
	 */
	public static final int PUBLIC_KEY_FAST_N_DEFAULT = 16;

	/**
	 * Количество "флаксов/лепестков".
	 */
	public static final int PUBLIC_KEY_FAST_N = GetProperty.getIntegerProperty("public_key_fast_n", PUBLIC_KEY_FAST_N_DEFAULT);

	/**
	 * Список ключей.
	 */
	private final KeyValue[] keySlots;
	/**
	 * Количество ключей.
	 */
	private static final int slotCount = PUBLIC_KEY_FAST_N > 0 ? PUBLIC_KEY_FAST_N : PUBLIC_KEY_FAST_N_DEFAULT;

	public PublicKeySpecWrapperFast(final PublicKeyBlob keyBlob, final boolean isCached, final boolean opensslCompatibility, final boolean isJCAPublic) {
		super(keyBlob, isCached, opensslCompatibility, isJCAPublic);
		keySlots = new KeyValue[slotCount];
		// In protected mode, an exception from the first init() is swallowed and init() runs once
		// more, so a second failure reaches the caller.
		if (USE_PUBLIC_KEY_PROTECTED) {
			try {
				init();
			} catch (final Exception ignored) {
				init();
			}
		} else {
			init();
		}
	}

	/**
	 * Поиск номера текущего ключа по идентификатору потока.
	 *
	 * @return Номер текущего "флакса"
	 */
	private static int currentSlot() {
		// Masks the thread id with slotCount - 1. With the default 16 slots, thread id 37 gives 37
		// & 15 = 5.
		final int slot =  (int) (Thread.currentThread().getId() & (slotCount - 1));
		return slot;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getLock() {
		// Threads that map to the same slot share this lock.
		return keySlots[currentSlot()].lock;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public KeyHandle getCurrentKey() {
		return keySlots[currentSlot()].key;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void releaseAll() {
		// Holding this object's monitor keeps two releaseAll calls from overlapping. Each slot is
		// still guarded by its own lock inside releaseKey.
		synchronized (this) {
			for (int id = 0; id < slotCount; id++) {
				releaseKey(id);
			}
		}
	}

	/**
	 * Создание копии обёртки.
	 */
	public PublicKeySpecWrapperFast copy() throws CloneNotSupportedException {
		return new PublicKeySpecWrapperFast(this);
	}

	@Override
	public PublicKeySpecWrapperBase duplicate() throws CloneNotSupportedException {
		return copy();
	}

	public PublicKeySpecWrapperFast(PublicKeySpecWrapperFast x) throws CloneNotSupportedException {
		super(x.keyBlob, x.isCached, x.opensslCompatibility, x.isJCAPublic);
		this.keySlots = new KeyValue[x.keySlots.length];
		for (int i = 0; i < this.keySlots.length; ++i) {
			// Each copy gets fresh locks, so the copy never contends with the source's slots.
			this.keySlots[i] = new KeyValue(new Object());
		}
		PublicKeySpecWrapperBase.copyKeys(x.keySlots, this.keySlots);
	}

	/**
	 * Освобождение ключа с указанным номером.
	 *
	 * @param keyId Номер ключа
	 */
	private void releaseKey(int keyId) {
		JCSPLogger.subEnter();
		// The slot's lock keeps a release from running while another thread uses or restores the
		// same handle.
		synchronized (keySlots[keyId].lock) {
			final KeyValue keyValue = keySlots[keyId];
			if (keyValue != null && keyValue.loaded) {
				try {
					keyValue.key.release();
				} catch (final Exception e) {
					JCSPLogger.thrown(e);
				}
				keySlots[keyId].loaded = false;
			}
		}
		JCSPLogger.subExit();
	}

	/**
	 * Инициализация ключей.
	 *
	 * @param isFromConstructor Это конструктор?
	 */
	@Override
	public void initKeys(final boolean isFromConstructor) {
		JCSPLogger.subEnter();
		log("Creating the public key...");

		if (isFromConstructor) {
			log("Creating the public key (from constructor)...");
			for (int i = 0; i < this.keySlots.length; ++i) {
				final KeyValue fast = new KeyValue(new Object());
				this.keySlots[i] = fast;
			}
			// All slots are created in one call from the same key blob.
			createKeys(keyBlob, isJCAPublic, isCached, opensslCompatibility, keySlots);
			log("The public key has been created.");
			JCSPLogger.subExit();
			return;
		} else {
			if (USE_PUBLIC_KEY_PROTECTED) {
				log("Restoring the public key...");
				// Takes the current slot's lock, so other threads keep using their own handles
				// during the restore.
				synchronized (getLock()) {
					final int currentId = currentSlot();
					log("Restoring the public key with ID #" + currentId);
					releaseKey(currentId);
					// Wraps the single slot in an array so createKeys rebuilds only that slot.
					KeyValue[] l = {keySlots[currentId]};
					createKeys(keyBlob, isJCAPublic, isCached, opensslCompatibility, l);
					needsRestore = false;
					log("The public key has been restored.");
				}
			} else {
				throw new IllegalStateException("Cannot restore unprotected key.");
			}
		}
		JCSPLogger.subExit();
	}

}
