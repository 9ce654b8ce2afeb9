/*
 * Serializable record of a protection item, holding a name, an optional salt and a size, that
 * converts to and from JSON with the salt written as hex.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.io.Serializable;

import org.json.JSONObject;

public final class ProtectionItem implements Serializable {

    public String name;
    /**
     * Null when no salt is stored; toString reports this as whether a password is saved.
     */
    public byte[] salt;
    public int size;

    public ProtectionItem(byte[] salt, String name, int size) {
        this.name = name;
        this.salt = salt;
        this.size = size;
    }

    private ProtectionItem() {
    }

    /**
     * Returns null rather than throwing, both for null input and when name or size is missing or
     * of the wrong type. A missing or JSON-null salt is allowed and gives a null salt.
     */
    public static ProtectionItem fromJson(JSONObject json) {
        if (json == null) {
            DssLog.error("ProtectionItem", "Failed to import protection item from null");
            return null;
        }
        try {
            ProtectionItem item = new ProtectionItem();
            if (json.has("salt") && !json.isNull("salt")) {
                item.salt = ByteCodec.fromHex(json.getString("salt"));
            } else {
                item.salt = null;
            }
            item.name = json.getString("name");
            item.size = json.getInt("size");
            return item;
        } catch (Exception e) {
            DssLog.exception("ProtectionItem", "Failed to import protection item from " + json.toString(), e);
            return null;
        }
    }

    /**
     * Any exception while building the object is logged and gives null.
     */
    public final JSONObject toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("salt", ByteCodec.toHex(salt));
            jSONObject.put("name", name);
            jSONObject.put("size", size);
            return jSONObject;
        } catch (Exception e) {
            DssLog.exception("ProtectionItem", "Caught exception while getting JSON for protection item", e);
            return null;
        }
    }

    @Override
    public final String toString() {

        StringBuilder d02 = new StringBuilder("_ProtectionItem{name='");

        d02.append(name);
        d02.append("', size=");
        d02.append(size);
        d02.append(", password saved: ");
        d02.append((null != salt));
        d02.append('}');

        return d02.toString();
    }
}
