/*
 * Encrypts and decrypts strings by running them through a keyed `KeyCipher` transform, with the
 * same key and call in both directions. `decrypt` also Base64-decodes the transform's output and
 * returns null on failure.
 */
package com.ta.utdid2.device;

import com.ta.utdid2.core.util.Base64;
import com.ta.utdid2.core.util.KeyCipher;
import com.ta.utdid2.core.util.StringUtils;

public class StringCipher {
    /**
     * The constructor overwrites this initial value, so instances never use this literal directly
     * as the key.
     */
    public String key = "XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H";

    public StringCipher() {
        // The key actually used is the Base64 form of the raw key text.
        this.key = Base64.encodeToString("XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H".getBytes(), 0);
    }

    /**
     * Returns the transform output as is, with no Base64 step.
     */
    public String encrypt(String text) {
        return KeyCipher.transform(this.key, text);
    }

    public String decrypt(String text) {
        String result = KeyCipher.transform(this.key, text);
        // An empty transform result skips decoding and yields null.
        if (!StringUtils.isEmpty(result)) {
            try {
                // Builds the string with the platform default charset.
                result = new String(Base64.decode(result, 0));
            } catch (IllegalArgumentException e) {
                // Malformed Base64 is reported as null, the same as an empty result.
                result = null;
            }
        } else {
            result = null;
        }

        return result;
    }
}
