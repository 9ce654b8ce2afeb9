/*
 * Persists SDK records in a private SharedPreferences file, each kind stored as one JSON array
 * string. Protection items and key pairs are loaded into in-memory lists when the singleton is
 * built and written back in full by saveProtectionItems and saveKeyPairs. User records are not
 * cached: each operation reloads them with loadUsers, edits that list and rewrites the whole array
 * with saveUsers. storeRecord checks a user, exports and hardware-encrypts its keys, then inserts
 * a new record or updates a stored one. When no context exists, available is false and the
 * preferences and both lists are null, so callers need available to be true before using the other
 * methods.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.Context;
import android.content.SharedPreferences;


import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import callbacks.OperationResult;

public final class StorageManager {

    public enum Fields {
        ACTIVATION_STATE_ORDINAL("key_activation_state"),
        AUTH_KEY_FLAGS("key_auth_keys_flag"),
        CHECKSUM_KEY_AUTH("key_checksum_key_auth"),
        CHECKSUM_KEY_CONF("key_checksum_key_hmac"),
        CODE_EXPIRATION_INTERVAL("code_expiration_interval"),
        CONFIRM_KEY_FLAGS("key_confirm_keys_flag"),
        DEVICE_TOKEN("key_devicetoken"),
        EXTERNAL_ID("key_external_id"),
        ID("_id"),
        IS_FINGERPRINT_SET("key_fingerprint_set"),
        IS_NONCE_REQUIRED("key_nonce_required"),
        KEY_ALIAS("key_alias"),
        KEY_AUTH("key_kauth"),
        KEY_CONF("key_hmac"),
        KEY_NAME("key_name"),
        KID("key_id"),
        MFM_SECURITY_TOKEN("key_security_token"),
        NOT_AFTER("key_not_after"),
        NOT_BEFORE("key_not_before"),
        PROFILE("key_profile"),
        QR_CODE("qr_code"),
        SERVICE_URL("key_url_interaction"),
        STATUS("key_status"),
        USER_ID("user_id"),
        USER_NAME("key_user_name"),
        UUID("key_uuid"),
        ENCRYPTED_FINGERPRINT("encrypted_fingerprint"),
        RAW_FINGERPRINT_LENGTH("encrypted_fingerprint_length"),
        WAS_RESTORED("was_restored");

        Fields(String key) {}

    }

    /**
     * Created lazily by getInstance; once built, the lists reflect what was stored at that moment
     * plus later in-memory edits.
     */
    public static StorageManager instance;

    /**
     * False only when the core had no context at construction; in that case preferences,
     * protectionItems and keyPairs are all null.
     */
    public final boolean available;
    public final SharedPreferences preferences;
    /**
     * Raw list of ProtectionItem objects; saveProtectionItem replaces the first item with the same
     * name, and changes reach storage only through saveProtectionItems.
     */
    public final ArrayList protectionItems;
    /**
     * Raw list of KeyInfo objects loaded from storage; changes are persisted only when
     * saveKeyPairs is called.
     */
    public final ArrayList keyPairs;

    public StorageManager() {
        final Context context = _MyDssCore.getContext();
        if (context == null) {
            available = false;
            preferences = null;
            protectionItems = null;
            keyPairs = null;
            return;
        }

        available = true;
        preferences = context.getSharedPreferences(
                "ru.zaltevio.mydss.sdk.v2",
                Context.MODE_PRIVATE
        );
        // The flag defaults to true, so a missing entry, as after a fresh install or cleared app
        // data, counts as a first launch.
        final boolean firstLaunch = preferences.getBoolean("DSSFirstLaunch", true);
        DssLog.info("StorageManager", "SDK launched first time: " + firstLaunch);
        if (firstLaunch) {
            // it is the first launch of the app after installation
            // delete obsolete HW key if it exists
            try {
                // Removes a keystore entry under a fixed alias if present; any failure is only
                // logged, so construction and the first-launch flag update still go on.
                final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
                if (ks.containsAlias("MyDssHWKey")) {
                    ks.deleteEntry("MyDssHWKey");
                    DssLog.warn("CryptoStoreManager", "Found ad deleted old symmetric key");
                }
            } catch (Exception e) {
                DssLog.exception("CryptoStoreManager", "Caught exception while deleting key", e);
            }
            // store the fact that the first launch has passed
            final boolean committed = preferences
                    .edit()
                    .putBoolean("DSSFirstLaunch", false)
                    .commit();
            // A failed commit means the next start again counts as a first launch and repeats the
            // keystore cleanup.
            DssLog.info("StorageManager", "Remembered first launch: " + committed);
        }

        // restore all saved protection items
        protectionItems = new ArrayList();
        {
            // Entries are imported one by one: an entry that throws is logged and skipped, a null
            // result is dropped, and an unparsable array leaves the list empty. Example: 3 stored
            // entries with one failing give 2 items and log false.
            final String json = preferences.getString("DSSKeyProtection", null);
            if (json == null) {
                DssLog.info("StorageManager", "There are no protection items created yet");
            } else {
                try {
                    JSONArray array = new JSONArray(json);
                    final int arrayLength = array.length();
                    DssLog.info("StorageManager", arrayLength + " protection items will be imported");
                    for (int i = 0; i < arrayLength; i++) {
                        try {
                            final ProtectionItem item = ProtectionItem.fromJson(array.getJSONObject(i));
                            if (item != null) {
                                protectionItems.add(item);
                            }
                        } catch (Exception e) {
                            DssLog.exception("StorageManager", "Failed to import protection item", e);
                        }
                    }

                    // Logs whether every stored entry ended up in the list.
                    DssLog.info("StorageManager", "Imported all protection items: " + (protectionItems.size() == arrayLength));
                } catch (Exception e) {
                    DssLog.exception("StorageManager", "Got exception while importing protection items, SDK may misbehave", e);
                }
            }
        }

        // restore all saved key pairs
        keyPairs = new ArrayList();
        // Same per-entry import as for protection items: bad entries are skipped, and an
        // unparsable array leaves keyPairs empty.
        String json = preferences.getString("DSSKeyPairs", null);
        if (json == null) {
            DssLog.info("StorageManager", "There are no key pairs created yet");
        } else {
            try {
                JSONArray array = new JSONArray(json);
                final int arrayLength = array.length();
                DssLog.info("StorageManager", arrayLength + " key pairs will be imported");
                for (int i = 0; i < arrayLength; i++) {
                    try {
                        final KeyInfo keyPair = KeyInfo.fromJson(array.getJSONObject(i));
                        if (keyPair != null) {
                            keyPairs.add(keyPair);
                        }
                    } catch (Exception e) {
                        DssLog.exception("StorageManager", "Failed to import key pair", e);
                    }
                }

                DssLog.info(
                        "StorageManager",
                        "Imported all key pairs: " +
                                (keyPairs.size() == arrayLength)
                );
            } catch (Exception e) {
                DssLog.exception("StorageManager", "Got exception while importing key pairs, SDK may misbehave", e);
            }
        }
    }

    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // MANAGING KEY PAIRS AND USERS
    ////////////////////////////////////////////////////////////////////////////////

    public final boolean saveKeyPairs() {
        // Serializes the whole in-memory list and overwrites the stored array with commit,
        // returning its result; any exception, such as from toJson, returns false and leaves
        // storage unchanged.
        try {
            DssLog.info("StorageManager", "Trying to save " + keyPairs.size() + " key pairs");
            // this will be an array of serialized records
            final JSONArray array = new JSONArray();

            Iterator iterator = keyPairs.iterator();
            while (iterator.hasNext()) {
                final KeyInfo keyPair = (KeyInfo) iterator.next();
                array.put(keyPair.toJson());
            }

            return preferences.edit()
                    .putString("DSSKeyPairs", array.toString())
                    .commit();
        } catch (Exception e) {
            DssLog.error("StorageManager", "Failed to save key pairs");
            return false;
        }
    }

    /**
     * Removes the first user whose recordId equals storageId and rewrites the whole list; returns
     * false for a null ID, no match, or a failed save.
     */
    public final boolean deleteRecord(String storageId) {
        DssLog.info("StorageManager", "Trying to delete record with storage ID " + storageId);
        if (storageId == null) {
            DssLog.warn("StorageManager", "Storage ID is null, nothing to delete");
            return false;
        }

        // Reloaded from storage, so records that fail import are absent here and will be missing
        // from the array saveUsers writes.
        ArrayList users = loadUsers();
        Iterator iterator = users.iterator();
        while (iterator.hasNext()) {
            final DSSUser user = (DSSUser) iterator.next();
            if (storageId.equals(user.recordId)) {
                iterator.remove();
                final boolean success = saveUsers(users);
                DssLog.info("StorageManager", "Deleted user with name " + user.keyName + ": " + success);
                return success;
            }
        }
        DssLog.warn("StorageManager", "No users found in storage with such an ID, nothing to delete");
        return false;
    }

    /**
     * Writes protectionItems in full over the previous array; an exception before the commit, such
     * as from toJson, returns false and leaves storage as it was.
     */
    public final boolean saveProtectionItems() {
        try {
            final ArrayList items = protectionItems;

            DssLog.info("StorageManager", "Trying to save " + protectionItems.size() + " protection items");

            final JSONArray array = new JSONArray();
            for (ProtectionItem item : (ArrayList<ProtectionItem>) items) {
                final JSONObject object = item.toJson();
                array.put(object);
            }

            return preferences
                    .edit()
                    .putString("DSSKeyProtection", array.toString())
                    .commit();

        } catch (Exception e) {
            DssLog.error("StorageManager", "Failed to save protection items");
            return false;
        }
    }

    /**
     * Users whose toJson returns null are left out of the written array, so they vanish from
     * storage with this save, yet the commit result is still returned. Example: 3 users with one
     * null JSON writes 2 records, logs an error and can return true.
     */
    public final boolean saveUsers(ArrayList users) {
        try {
            final int usersCount = users.size();
            DssLog.info("StorageManager", "Trying to save " + usersCount + " users");

            final JSONArray array = new JSONArray();
            Iterator iterator = users.iterator();
            while (iterator.hasNext()) {
                final DSSUser user = (DSSUser) iterator.next();
                final JSONObject object = user.toJson();
                if (object == null) {
                    DssLog.error("StorageManager", "Failed to save " + user);
                } else {
                    array.put(object);
                }
            }

            if (array.length() < usersCount) {
                DssLog.error("StorageManager", "Only " + array.length() + " users will be saved");
            }

            return preferences.edit()
                    .putString("DSSKeysList", array.toString())
                    .commit();
        } catch (Exception e) {
            DssLog.exception("StorageManager", "Failed to save users", e);
            return false;
        }
    }

    /**
     * Never returns null: no stored string gives an empty list, a record that fails import is
     * skipped, and a parse error partway through returns the users read up to that point.
     */
    public final ArrayList loadUsers() {
        ArrayList users = new ArrayList();
        try {
            String json = preferences.getString("DSSKeysList", null);
            if (json == null) {
                DssLog.info("StorageManager", "No records found in storage");
                return users;
            }
            JSONArray array = new JSONArray(json);
            final int length = array.length();
            DssLog.info("StorageManager", "Found " + length + " records");
            for (int i = 0; i < length; i++) {
                final JSONObject object = array.getJSONObject(i);
                final DSSUser user = DSSUser.importFromStorage(object);
                if (user == null) {
                    DssLog.error("StorageManager", "Failed to import a record from " + object.toString());
                    continue;
                }

                users.add(user);
            }
        } catch (Exception e) {
            DssLog.exception("StorageManager", "Failed to list users from storage", e);
        }

        return users;
    }

    /**
     * Returns code 13 if the user is not ready to sign, 4 for an empty password, 12 if the policy
     * rejects it, 8 at 256 or more records, 3 for a missing name, 7 for a taken name, 38 if
     * hardware encryption fails, 6 if saving fails, 9 if no record matches on update, 0 on
     * success, and any key export result as is. With onlyUpdate the count and name checks are
     * skipped and the record is matched by recordId.
     */
    public final OperationResult storeRecord(DSSUser user, String keyName, String password, boolean onlyUpdate) {
        DssLog.info("StorageManager", "storeRecord: " + user + ", only update = " + onlyUpdate);

        // prepare
        int resultCode = 0;
        // Loaded before the checks so the record count and name uniqueness are judged against what
        // is stored.
        final ArrayList users = loadUsers();

        // pre-check
        if (!user.isReadyToSign()) {
            resultCode = 13;
            return new OperationResult(null, resultCode);
        }
        if (password == null || password.length() == 0) {
            resultCode = 4;
            return new OperationResult(null, resultCode);
        }
        // Which passwords are allowed depends on the user's key level.
        if (!PasswordPolicy.isAllowed(user.getKeyLevel(), password)) {
            resultCode = 12;
            return new OperationResult(null, resultCode);
        }

        // check if keyName is unique
        if (!onlyUpdate) {
            // check for the number of users
            if (users.size() >= 256) {
                resultCode = 8;
                return new OperationResult(null, resultCode);
            } else if (keyName == null || keyName.isEmpty()) {
                resultCode = 3;
                return new OperationResult(null, resultCode);
            } else {
                // check if chosen name is unique
                final Iterator iterator = users.iterator();
                while (iterator.hasNext()) {
                    DSSUser userToCompare = (DSSUser) iterator.next();
                    if (keyName.equals(userToCompare.keyName)) {
                        resultCode = 7;
                        return new OperationResult(null, resultCode);
                    }
                }
            }
        }

        DssLog.debug("StorageManager", "Required conditions have been checked, saving user");

        // export keys
        if (!onlyUpdate) {
            user.keyName = keyName;
        }

        // Each export is skipped when its handle is 0; KConf is protected with the user's
        // password, while KAuth uses a fixed password, so only KConf depends on what the user
        // typed.
        if (user.kConfHandle != 0L) {
            final OperationResult result = user.exportKey(1, password);
            if (result.code != 0) {
                return result;
            }
            DssLog.debug("StorageManager", "KConf exported successfully");
        }

        if (user.resolveKAuthHandle() != 0L) {
            final OperationResult result = user.exportKey(2, "KrB+DDJh,.),7R5V");
            if (result.code != 0) {
                return result;
            }
            DssLog.debug("StorageManager", "KAuth exported successfully");
        }

        // checksums are taken from the exported blobs before hardware encryption
        user.hmacKeyChecksum = ByteCodec.checksum(user.kConfBlob);
        user.authKeyChecksum = ByteCodec.checksum(user.kAuthBlob);
        DssLog.debug("StorageManager", "KAuth checksum = " + user.authKeyChecksum + "; KConf checksum = " + user.hmacKeyChecksum);

        // encrypt with hw key
        user.kConfBlob = KeyStoreCipher.encryptData(user.kConfBlob);
        // Both failures return code 38 before any record is written, so storage is unchanged,
        // though the user object may already hold encrypted blobs.
        if (user.kConfBlob == null) {
            DssLog.error("StorageManager", "Hardware encryption failed for KConf");
            return new OperationResult(null, 38);
        }
        user.kAuthBlob = KeyStoreCipher.encryptData(user.kAuthBlob);
        if (user.kAuthBlob == null) {
            DssLog.error("StorageManager", "Hardware encryption failed for KAuth");
            return new OperationResult(null, 38);
        }


        DssLog.info("StorageManager", "Symmetric keys exported successfully");

        // save
        if (!onlyUpdate) {
            // find the highest existing record ID
            int previousNameId = 0;
            // The new ID is one above the largest numeric recordId, and non-numeric IDs are
            // skipped. Example: IDs 1, 4 and x give 5; an empty list gives 1.
            Iterator iterator = users.iterator();
            while (iterator.hasNext()) {
                final DSSUser iteratedUser = (DSSUser) iterator.next();
                try {
                    int userId = Integer.parseInt(iteratedUser.recordId);
                    if (userId > previousNameId) {
                        previousNameId = userId;
                    }
                } catch (Exception e) {
                    DssLog.error("StorageManager", "Failed to parse storage ID for user " + user.keyName);
                    continue;
                }
            }

            // set ID for the new user
            user.recordId = String.valueOf(previousNameId + 1);
            DssLog.info("StorageManager", "Assigned record ID" + " " + user.recordId);

            // add the new user to the list
            users.add(user);

            if (saveUsers(users)) {
                resultCode = 0;
            } else {
                resultCode = 6;
            }
            return new OperationResult(null, resultCode);
        } else {
            // find user and update them
            Iterator iterator = users.iterator();
            while (iterator.hasNext()) {
                final DSSUser iteratedUser = (DSSUser) iterator.next();
                // The stored copy is updated in place with copyFrom, and the whole reloaded list,
                // not the passed user, is what gets written.
                if (iteratedUser.recordId.equals(user.recordId)) {
                    DssLog.info("StorageManager", "Updating record with ID " + iteratedUser.recordId + " and name " + iteratedUser.keyName);
                    iteratedUser.copyFrom(user);
                    if (saveUsers(users)) {
                        resultCode = 0;
                    } else {
                        resultCode = 6;
                    }
                    return new OperationResult(null, resultCode);
                }
            }

            // No stored record has this recordId, so nothing was written.
            resultCode = 9;
            return new OperationResult(null, resultCode);
        }
    }

    /**
     * A null recordId returns true without touching storage; a recordId with no stored match
     * returns false, and a match returns the result of rewriting all users.
     */
    public final boolean updateRecord(DSSUser user) {
        DssLog.trace("StorageManager", "updateRecord() for " + user);

        if (user.recordId == null) {
            DssLog.info("StorageManager", "Storage ID is null, nothing to update");
            return true;
        }

        ArrayList users = loadUsers();
        Iterator iterator = users.iterator();
        while (iterator.hasNext()) {
            final DSSUser nextUser = (DSSUser) iterator.next();
            // Every stored record must have a non-null recordId here, because equals is called on
            // it.
            if (nextUser.recordId.equals(user.recordId)) {
                DssLog.info("StorageManager", "Updating record with id " + user.recordId);
                nextUser.copyFrom(user);
                return saveUsers(users);
            }
        }

        DssLog.warn("StorageManager", "User was not updated as there no record with id " + user.recordId);
        return false;
    }

    /**
     * Removes the first item with the same name (item.name must be non-null), appends the new item
     * at the end, and writes the whole list.
     */
    public final boolean saveProtectionItem(ProtectionItem item) {
        ArrayList items = protectionItems;

        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ProtectionItem storedItem = (ProtectionItem) iterator.next();
            if (item.name.equals(storedItem.name)) {
                DssLog.info("StorageManager", "Replacing protection item for " + item.name);
                iterator.remove();
                break;
            }
        }

        items.add(item);
        return saveProtectionItems();
    }

    /**
     * Returns the first item whose name equals name, or null for a null name or no match.
     */
    public final ProtectionItem findProtectionItem(String name) {
        if (name == null) {
            return null;
        } else {
            Iterator iterator = protectionItems.iterator();
            while (iterator.hasNext()) {
                ProtectionItem protection = (ProtectionItem) iterator.next();
                if (name.equals(protection.name)) {
                    return protection;
                }
            }
        }
        return null;
    }

    /**
     * Returns a new list, empty for a null or unknown userId; it holds the same KeyInfo objects as
     * keyPairs, so changing them changes the cached entries.
     */
    public final ArrayList findKeyPairs(String userId) {
        ArrayList items = new ArrayList();
        if (userId == null) {
            return items;
        } else {
            Iterator iterator = keyPairs.iterator();
            while (iterator.hasNext()) {
                KeyInfo keyPair = (KeyInfo) iterator.next();
                if (userId.equals(keyPair.userId)) {
                    items.add(keyPair);
                }
            }
            return items;
        }
    }

    /**
     * Removes only the first item with that name and writes the list; returns false for a null
     * name, no match, or a failed save.
     */
    public final boolean removeProtectionItem(String keyName) {
        DssLog.info("StorageManager", "Removing protection item for key " + keyName);
        if (keyName == null) {
            DssLog.info("StorageManager", "Key name is null, nothing to remove");
            return false;
        }

        Iterator iterator = protectionItems.iterator();
        while (iterator.hasNext()) {
            ProtectionItem storedItem = (ProtectionItem) iterator.next();
            if (keyName.equals(storedItem.name)) {
                iterator.remove();
                boolean success = saveProtectionItems();
                DssLog.info("StorageManager", "Protection item removed: " + success);
                return success;
            }
        }

        DssLog.info("StorageManager", "Protection item not found, hence not removed");
        return false;
    }

    /**
     * Only the first match is renamed, and newName is not checked against other items; returns
     * false for null or empty names or when nothing matches.
     */
    public final boolean renameProtectionItem(String currentName, String newName) {
        DssLog.info("StorageManager", "Changing key name from " + currentName + " to " + newName + " for protection item");
        if (currentName == null || newName == null || currentName.isEmpty() || newName.isEmpty()) {
            return false;
        }

        Iterator iterator = protectionItems.iterator();
        while (iterator.hasNext()) {
            ProtectionItem storedItem = (ProtectionItem) iterator.next();
            if (currentName.equals(storedItem.name)) {
                storedItem.name = newName;
                return saveProtectionItems();
            }
        }

        return false;
    }

}
