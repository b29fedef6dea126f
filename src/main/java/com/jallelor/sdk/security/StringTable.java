/*
 * Supplies fixed strings to the rest of the package through static read methods, each pairing one
 * Property key with a private decoder that builds the string from hard-coded byte values when
 * called. Every read method goes through lookup, which returns the entry held for that key in the
 * shared static cache map and otherwise runs the decoder lambda. Decoded results are not written
 * back to the map, so each miss rebuilds its string from scratch. Each decoder fills a
 * fixed-length byte array one index at a time with int literals narrowed to bytes, then turns the
 * array into a String with the platform default charset.
 */
package com.jallelor.sdk.security;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members, so callers use the read methods without creating an instance, and the
 * cache map is the one piece of state shared by every caller and thread.
 */
class StringTable {
    // Entries here take precedence over the built-in decoders.
    private static Map<Property, String> cache = new HashMap<>();

    /**
     * On a cache miss this falls through to a 13-byte decode. The lambda object is created on
     * every call but its body runs only when lookup finds no entry for the key.
     */
    static String readRoDebuggable() {
        return lookup(Property.RoDebuggable, () -> decodeRoDebuggable());
    }

    /**
     * Returns the cached string for its key when one exists; otherwise decodes a 9-byte array.
     * Nothing is stored afterwards, so the decode is repeated on every miss.
     */
    static String readRoSecure() {
        return lookup(Property.RoSecure, () -> decodeRoSecure());
    }

    /**
     * Backed by the shortest decode in the table, two bytes. A non-null cache entry for its key
     * replaces that result completely, whatever its content or length.
     */
    static String readRw() {
        return lookup(Property.Rw, () -> decodeRw());
    }

    /**
     * Falls back to an 11-byte decode. A fresh String comes back on each miss, so callers that
     * compare results should use equals rather than reference identity.
     */
    static String readSDKGPhone() {
        return lookup(Property.SDKGPhone, () -> decodeSDKGPhone());
    }

    /**
     * A miss decodes a 5-byte array. The key and the decoder are paired only by this line, so
     * changing one without the other would serve a different string.
     */
    static String readSbin() {
        return lookup(Property.Sbin, () -> decodeSbin());
    }

    /**
     * A miss decodes 6 bytes, one byte more than the read method just above; the two use separate
     * keys, so a cache entry for one does not affect the other.
     */
    static String readSbinSlash() {
        return lookup(Property.SbinSlash, () -> decodeSbinSlash());
    }

    /**
     * Backed by a 2-byte decode, the same length as the Rw reader but with different literals and
     * a different key.
     */
    static String readSu() {
        return lookup(Property.Su, () -> decodeSu());
    }

    /**
     * Falls back to an 8-byte decode when the cache lacks this key. lookup passes the key through
     * unchanged, so the cache must be keyed by the exact constant named here.
     */
    static String readSuBin() {
        return lookup(Property.SuBin, () -> decodeSuBin());
    }

    /**
     * A cache miss runs a 7-byte decode. The supplier is a lambda over a static method, so it
     * captures no state and its result depends only on that method's literals.
     */
    static String readSystem() {
        return lookup(Property.System, () -> decodeSystem());
    }

    /**
     * Decodes 11 bytes on a miss. Decoders with the same length are still independent, so the same
     * byte count says nothing about the strings being related.
     */
    static String readSystemBin() {
        return lookup(Property.SystemBin, () -> decodeSystemBin());
    }

    /**
     * Falls back to a 17-byte decode; the cached value wins whenever its key maps to a non-null
     * string.
     */
    static String readSystemBinExt() {
        return lookup(Property.SystemBinExt, () -> decodeSystemBinExt());
    }

    /**
     * A miss decodes 21 bytes. Since nothing is memoized, repeated calls with an empty cache each
     * allocate a new 21-slot array and a new String.
     */
    static String readSystemBinFailsafe() {
        return lookup(Property.SystemBinFailsafe, () -> decodeSystemBinFailsafe());
    }

    /**
     * Backed by a 12-byte decode. Like every reader here it returns whatever the cache holds for
     * the key without checking the value against the decoded one.
     */
    static String readSystemBinSlash() {
        return lookup(Property.SystemBinSlash, () -> decodeSystemBinSlash());
    }

    /**
     * Falls back to a 27-byte decode, one of the longer entries; the cost of a miss grows with the
     * number of byte assignments in the decoder.
     */
    static String readSystemProperties() {
        return lookup(Property.SystemProperties, () -> decodeSystemProperties());
    }

    /**
     * Decodes 12 bytes on a miss. Its key and decoder share one name, unlike a few readers further
     * down whose key spelling differs from the method name.
     */
    static String readSystemSbin() {
        return lookup(Property.SystemSbin, () -> decodeSystemSbin());
    }

    /**
     * A miss decodes a 16-byte array. The result is a new String each time; no reference is kept
     * between calls.
     */
    static String readSystemSdXbin() {
        return lookup(Property.SystemSdXbin, () -> decodeSystemSdXbin());
    }

    /**
     * Falls back to a 25-byte decode when its key is absent or mapped to null.
     */
    static String readSystemUsrWeNeedRoot() {
        return lookup(Property.SystemUsrWeNeedRoot, () -> decodeSystemUsrWeNeedRoot());
    }

    /**
     * Backed by a 12-byte decode, the same length as the decoder behind the plain system-sbin
     * reader but built from separate literals.
     */
    static String readSystemXbin() {
        return lookup(Property.SystemXbin, () -> decodeSystemXbin());
    }

    /**
     * Decodes 13 bytes on a miss, one more than the reader just above; each has its own key, so
     * their cache entries are independent.
     */
    static String readSystemXbinSlash() {
        return lookup(Property.SystemXbinSlash, () -> decodeSystemXbinSlash());
    }

    /**
     * Falls back to a 9-byte decode. The decoder takes no arguments, so a given miss produces the
     * same string content every time.
     */
    static String readTestKeys() {
        return lookup(Property.TestKeys, () -> decodeTestKeys());
    }

    /**
     * A cache miss runs a 7-byte decode. The lambda defers that work, so a cache hit costs only
     * one map lookup.
     */
    static String readUnknown() {
        return lookup(Property.Unknown, () -> decodeUnknown());
    }

    /**
     * Backed by an 18-byte decode; a non-null cache entry for its key takes its place.
     */
    static String readUserReleaseKeys() {
        return lookup(Property.UserReleaseKeys, () -> decodeUserReleaseKeys());
    }

    /**
     * Decodes 11 bytes when the cache has nothing under this key. The result is built from scratch
     * on every such call.
     */
    static String readVendorBin() {
        return lookup(Property.VendorBin, () -> decodeVendorBin());
    }

    /**
     * Falls back to a 5-byte decode; the array length, not the number of characters, is what the
     * decoder fixes, since charset decoding happens afterwards.
     */
    static String readWhich() {
        return lookup(Property.Which, () -> decodeWhich());
    }

    /**
     * A miss decodes a 6-byte array. The key constant and decoder are named alike, and both must
     * change together if either is renamed.
     */
    static String readXiaomi() {
        return lookup(Property.Xiaomi, () -> decodeXiaomi());
    }

    /**
     * Backed by a 9-byte decode, used only when lookup finds no non-null value for its key.
     */
    static String readComZmapp() {
        return lookup(Property.ComZmapp, () -> decodeComZmapp());
    }

    /**
     * Falls back to a 26-byte decode. A longer sibling reader further down uses a separate 29-byte
     * decoder and its own key.
     */
    static String readComRamdroidAppquarantine() {
        return lookup(Property.ComRamdroidAppquarantine, () -> decodeComRamdroidAppquarantine());
    }

    /**
     * Decodes 6 bytes on a miss; each call allocates a new array and String, so returned values
     * can be held by callers without affecting later calls.
     */
    static String readData() {
        return lookup(Property.Data, () -> decodeData());
    }

    /**
     * A cache miss runs a 17-byte decode. Keys are compared by enum identity in the HashMap, so
     * only this exact constant reaches a cached value.
     */
    static String readComAllinoneFree() {
        return lookup(Property.ComAllinoneFree, () -> decodeComAllinoneFree());
    }

    /**
     * Falls back to a 12-byte decode; its key is separate from the shorter and longer related keys
     * used by neighbouring readers.
     */
    static String readDataLocal() {
        return lookup(Property.DataLocal, () -> decodeDataLocal());
    }

    /**
     * Backed by a 7-byte decode. The cached value is returned as-is; an empty string in the cache
     * would be returned rather than replaced.
     */
    static String readCache() {
        return lookup(Property.Cache, () -> decodeCache());
    }

    /**
     * Decodes 25 bytes on a miss; the lambda is only a deferral and adds no caching of its own.
     */
    static String readComAndroidCameraUpdate() {
        return lookup(Property.ComAndroidCameraUpdate, () -> decodeComAndroidCameraUpdate());
    }

    /**
     * Falls back to a 52-byte decode, tied for the longest in the table; each miss performs all 52
     * byte assignments again.
     */
    static String readComAndroidVendingBillingInAppBillingServiceCOIN() {
        return lookup(Property.ComAndroidVendingBillingInAppBillingServiceCOIN, () -> decodeComAndroidVendingBillingInAppBillingServiceCOIN());
    }

    /**
     * Also backed by a 52-byte decode, but with its own literals and key, so the two same-length
     * readers never share a cached value.
     */
    static String readComAndroidVendingBillingInAppBillingServiceLUCK() {
        return lookup(Property.ComAndroidVendingBillingInAppBillingServiceLUCK, () -> decodeComAndroidVendingBillingInAppBillingServiceLUCK());
    }

    /**
     * A miss decodes 29 bytes through a decoder separate from the 26-byte one behind the similarly
     * named reader above.
     */
    static String readComRamdroidAppquarantinepro() {
        return lookup(Property.ComRamdroidAppquarantinepro, () -> decodeComRamdroidAppquarantinepro());
    }

    /**
     * Falls back to a 16-byte decode when its key is not cached.
     */
    static String readDataLocalBin() {
        return lookup(Property.DataLocalBin, () -> decodeDataLocalBin());
    }

    /**
     * Decodes 27 bytes on a miss. A related reader further down uses a distinct 35-byte decoder,
     * and the two keys are independent.
     */
    static String readComKoushikduttaRommanager() {
        return lookup(Property.ComKoushikduttaRommanager, () -> decodeComKoushikduttaRommanager());
    }

    /**
     * Backed by a 17-byte decode, one byte longer than the decoder behind the reader two entries
     * above.
     */
    static String readDataLocalXbin() {
        return lookup(Property.DataLocalXbin, () -> decodeDataLocalXbin());
    }

    /**
     * The key passed here is Catch_Me_If_You_Can_, whose spelling differs from the method name, so
     * a cache entry must be stored under that exact constant. A miss decodes 24 bytes.
     */
    static String readCatchMeIfYouCan() {
        return lookup(Property.Catch_Me_If_You_Can_, () -> decodeCatchMeIfYouCan());
    }

    /**
     * Falls back to a 35-byte decode, one of the longest here; repeated misses each redo every
     * assignment.
     */
    static String readComKoushikduttaRommanagerLicense() {
        return lookup(Property.ComKoushikduttaRommanagerLicense, () -> decodeComKoushikduttaRommanagerLicense());
    }

    /**
     * Decodes a 5-byte array on a miss; a cached non-null value for its key is returned instead,
     * unchanged.
     */
    static String readDev() {
        return lookup(Property.Dev, () -> decodeDev());
    }

    /**
     * A cache miss runs a 22-byte decode; nothing is written back afterwards.
     */
    static String readComAndroidWpNetLog() {
        return lookup(Property.ComAndroidWpNetLog, () -> decodeComAndroidWpNetLog());
    }

    /**
     * Backed by a 26-byte decode that uses its own key, separate from other readers with similar
     * names.
     */
    static String readComKoushikduttaSuperuser() {
        return lookup(Property.ComKoushikduttaSuperuser, () -> decodeComKoushikduttaSuperuser());
    }

    /**
     * Falls back to a 25-byte decode. A cached value replaces it in full, so any change to the
     * cache changes what callers see here.
     */
    static String readAndroidSDKBuildForX86() {
        return lookup(Property.AndroidSDKBuildForX86, () -> decodeAndroidSDKBuildForX86());
    }

    /**
     * Decodes 8 bytes on a miss. The lambda holds no state, so concurrent misses each run their
     * own decode without interfering.
     */
    static String readEmulator() {
        return lookup(Property.Emulator, () -> decodeEmulator());
    }

    /**
     * Backed by an 18-byte decode, used whenever its key maps to nothing or to null.
     */
    static String readCcMadkiteFreedom() {
        return lookup(Property.CcMadkiteFreedom, () -> decodeCcMadkiteFreedom());
    }

    /**
     * Falls back to a 4-byte decode, one of the shortest in the table.
     */
    static String readEtc() {
        return lookup(Property.Etc, () -> decodeEtc());
    }

    /**
     * A miss decodes 20 bytes; each call that misses gets a distinct String object.
     */
    static String readEuChainfireSupersu() {
        return lookup(Property.EuChainfireSupersu, () -> decodeEuChainfireSupersu());
    }

    /**
     * Decodes 20 bytes on a miss, the same length as the reader above but from separate literals
     * and under a separate key.
     */
    static String readAesCbcPkc5Padding() {
        return lookup(Property.AesCbcPkc5Padding, () -> decodeAesCbcPkc5Padding());
    }

    /**
     * Falls back to a 12-byte decode when lookup finds no entry.
     */
    static String readComXmodgame() {
        return lookup(Property.ComXmodgame, () -> decodeComXmodgame());
    }

    /**
     * Backed by a 22-byte decode. A similarly named reader further down uses a different 24-byte
     * decoder and key, so the two are not interchangeable.
     */
    static String readComChelpusLackypatch() {
        return lookup(Property.ComChelpusLackypatch, () -> decodeComChelpusLackypatch());
    }

    /**
     * A miss decodes 15 bytes; the cached value for this key, if present and non-null, is returned
     * without touching the decoder.
     */
    static String readComYellowesSu() {
        return lookup(Property.ComYellowesSu, () -> decodeComYellowesSu());
    }

    /**
     * Falls back to a 32-byte decode, the longest among the readers outside the two 52-byte and
     * one 35-byte entries.
     */
    static String readComSolohsuAndroidEdxpManager() {
        return lookup(Property.ComSolohsuAndroidEdxpManager, () -> decodeComSolohsuAndroidEdxpManager());
    }

    /**
     * Decodes 7 bytes on a miss, built afresh each time.
     */
    static String readGeneric() {
        return lookup(Property.Generic, () -> decodeGeneric());
    }

    /**
     * Backed by a 10-byte decode; a cache entry for its key takes precedence.
     */
    static String readGenymotion() {
        return lookup(Property.Genymotion, () -> decodeGenymotion());
    }

    /**
     * Falls back to a 3-byte decode. Its decoder is separate from the 7-byte one behind the next
     * reader even though both names begin alike.
     */
    static String readGet() {
        return lookup(Property.Get, () -> decodeGet());
    }

    /**
     * A miss decodes 7 bytes; the key passed to lookup is the constant matching this method's
     * name.
     */
    static String readGetprop() {
        return lookup(Property.Getprop, () -> decodeGetprop());
    }

    /**
     * Falls back to a 6-byte decode. Another reader below uses a different 6-byte decoder and its
     * own key; the cache treats them separately.
     */
    static String readGoogle() {
        return lookup(Property.Google, () -> decodeGoogle());
    }

    /**
     * Decodes 24 bytes on a miss, using a decoder distinct from the 22-byte one behind the
     * similarly named reader above.
     */
    static String readComChelpusLuckypatcher() {
        return lookup(Property.ComChelpusLuckypatcher, () -> decodeComChelpusLuckypatcher());
    }

    /**
     * Backed by a 10-byte decode when the cache has no value for its key.
     */
    static String readBluestacks() {
        return lookup(Property.Bluestacks, () -> decodeBluestacks());
    }

    /**
     * Falls back to a 6-byte decode, separate from the other 6-byte decoder paired with the reader
     * a few entries above.
     */
    static String readGoogleLowercase() {
        return lookup(Property.GoogleLowercase, () -> decodeGoogleLowercase());
    }

    /**
     * A miss decodes 10 bytes, the same length as two neighbouring readers but with independent
     * literals.
     */
    static String readGoogleSDK() {
        return lookup(Property.GoogleSDK, () -> decodeGoogleSDK());
    }

    /**
     * Decodes 23 bytes on a miss; its key is distinct from the one used by the longer variant just
     * below.
     */
    static String readComNoshufouAndroidSu() {
        return lookup(Property.ComNoshufouAndroidSu, () -> decodeComNoshufouAndroidSu());
    }

    /**
     * Falls back to a 29-byte decode under its own key, so caching the shorter sibling above does
     * not affect this result.
     */
    static String readComNoshufouAndroidSuElite() {
        return lookup(Property.ComNoshufouAndroidSuElite, () -> decodeComNoshufouAndroidSuElite());
    }

    /**
     * Backed by a 24-byte decode. The lambda is evaluated lazily, so a cache hit skips allocating
     * the 24-slot array.
     */
    static String readComThirdpartySuperuser() {
        return lookup(Property.ComThirdpartySuperuser, () -> decodeComThirdpartySuperuser());
    }

    /**
     * The key constant spells its suffix with an underscore, unlike this method's name, so a cache
     * entry must use that exact constant. A miss decodes 16 bytes.
     */
    static String readComCihGameCih() {
        return lookup(Property.ComCihGame_cih, () -> decodeComCihGameCih());
    }

    /**
     * Falls back to an 18-byte decode, longer than the 11-byte decoder behind the similarly named
     * reader near the top.
     */
    static String readGoogleSDKGPhone() {
        return lookup(Property.GoogleSDKGPhone, () -> decodeGoogleSDKGPhone());
    }

    /**
     * A miss decodes 6 bytes; each such call returns a newly built String.
     */
    static String readMagisk() {
        return lookup(Property.Magisk, () -> decodeMagisk());
    }

    /**
     * Decodes 27 bytes on a miss, through its own key and decoder.
     */
    static String readComDimonvideoLuckypatcher() {
        return lookup(Property.ComDimonvideoLuckypatcher, () -> decodeComDimonvideoLuckypatcher());
    }

    /**
     * Falls back to a 5-byte decode when the cache holds nothing for this key.
     */
    static String readMount() {
        return lookup(Property.Mount, () -> decodeMount());
    }

    /**
     * Backed by a 26-byte decode; a non-null cached value replaces it without any check.
     */
    static String readComDvMarketmodInstaller() {
        return lookup(Property.ComDvMarketmodInstaller, () -> decodeComDvMarketmodInstaller());
    }

    /**
     * A miss decodes 17 bytes. Nothing links the result to the cache afterwards, so later cache
     * changes only affect later calls.
     */
    static String readComRepodroidApp() {
        return lookup(Property.ComRepodroidApp, () -> decodeComRepodroidApp());
    }

    /**
     * Falls back to a 19-byte decode, used on each lookup miss.
     */
    static String readComBaseappfullFwd() {
        return lookup(Property.ComBaseappfullFwd, () -> decodeComBaseappfullFwd());
    }

    /**
     * Decodes 14 bytes on a miss, with its key kept separate from the 21-byte reader a few entries
     * below.
     */
    static String readComKingoRoot() {
        return lookup(Property.ComKingoRoot, () -> decodeComKingoRoot());
    }

    /**
     * Backed by a 23-byte decode when its key is absent.
     */
    static String readComZhiqupkRootGlobal() {
        return lookup(Property.ComZhiqupkRootGlobal, () -> decodeComZhiqupkRootGlobal());
    }

    /**
     * Falls back to a 20-byte decode under its own key.
     */
    static String readOrgBlackmartMarket() {
        return lookup(Property.OrgBlackmartMarket, () -> decodeOrgBlackmartMarket());
    }

    /**
     * A miss decodes 23 bytes, the same length as the reader two entries above but from separate
     * literals.
     */
    static String readComAlephzainFramaroot() {
        return lookup(Property.ComAlephzainFramaroot, () -> decodeComAlephzainFramaroot());
    }

    /**
     * Decodes 18 bytes on a miss, independent of the 20-byte decoder used by the reader above with
     * a similar name.
     */
    static String readComBlackmartalpha() {
        return lookup(Property.ComBlackmartalpha, () -> decodeComBlackmartalpha());
    }

    /**
     * Falls back to a 21-byte decode; its cached value, when present and non-null, is returned
     * as-is.
     */
    static String readComKingrootKinguser() {
        return lookup(Property.ComKingrootKinguser, () -> decodeComKingrootKinguser());
    }

    /**
     * Backed by a 20-byte decode when the cache lacks its key.
     */
    static String readComTopjohnwuMagisk() {
        return lookup(Property.ComTopjohnwuMagisk, () -> decodeComTopjohnwuMagisk());
    }

    /**
     * A miss decodes 6 bytes; as with the others, the result is not cached for later calls.
     */
    static String readBuild2() {
        return lookup(Property.Build2, () -> decodeBuild2());
    }

    /**
     * Falls back to an 18-byte decode under its own key.
     */
    static String readOrgCreeplaysHack() {
        return lookup(Property.OrgCreeplaysHack, () -> decodeOrgCreeplaysHack());
    }

    /**
     * Decodes 28 bytes on a miss through a decoder separate from the 32-byte one behind a
     * similarly named reader above.
     */
    static String readOrgMeowcatEdxposedManager() {
        return lookup(Property.OrgMeowcatEdxposedManager, () -> decodeOrgMeowcatEdxposedManager());
    }

    /**
     * Backed by a 20-byte decode that runs afresh on each miss.
     */
    static String readOrgMobilismAndroid() {
        return lookup(Property.OrgMobilismAndroid, () -> decodeOrgMobilismAndroid());
    }

    /**
     * Falls back to a 17-byte decode. Its key is separate from the short keys of the two readers
     * whose decoders are 3 and 7 bytes long.
     */
    static String readPropCmd() {
        return lookup(Property.PropCmd, () -> decodePropCmd());
    }

    /**
     * A miss decodes 18 bytes; a cached entry for its key takes its place.
     */
    static String readQCReferencePhone() {
        return lookup(Property.QCReferencePhone, () -> decodeQCReferencePhone());
    }

    /**
     * The key and decoder use an upper-case RO prefix, unlike this method's name; a cache entry
     * must use the constant exactly as passed here. A miss decodes 14 bytes.
     */
    static String readRokernelQemu() {
        return lookup(Property.ROKernelQemu, () -> decodeROKernelQemu());
    }

    /**
     * Falls back to a 3-byte decode, separate from the 20-byte decoder behind the reader with the
     * longer related name.
     */
    static String readAes() {
        return lookup(Property.Aes, () -> decodeAes());
    }

    /**
     * Checks the shared map first and returns on any non-null value, so the supplier runs only on
     * a miss. A miss returns supplier.load() directly without calling put, which keeps the map
     * unchanged by reads. If the supplier returned null, null would reach the caller.
     */
    private static String lookup(Property key, StringSupplier<String> supplier) {
        // HashMap.get returns null both for an absent key and for a key mapped to null, so the two
        // cases take the same path below.
        String value = cache.get(key);
        if (value != null) {
            return value;
        }
        // Runs the decoder passed in by the read method; its result goes straight to the caller
        // with nothing stored, so the next miss for the same key decodes again.
        return supplier.load();
    }

    /**
     * Runs the byte assembly inside an anonymous Object subclass whose toString is called right
     * away, so each call creates one short-lived instance, one 23-slot array and one new String;
     * nothing is shared between calls or threads.
     */
    private static String decodeComNoshufouAndroidSu() {
        // The anonymous class exists only to host the assembly in its toString; the outer method
        // returns that String directly and keeps no reference to the instance.
        return new Object() {
            int value;

            @Override
            public String toString() {
                // The array length fixes the byte count: 23 slots, written at indices 0 through 22
                // below. A slot left unwritten would keep its default 0 and end up as a NUL char
                // in the result.
                byte[] bytes = new byte[23];
                value = -1731111222;
                // The (byte) cast keeps only the low eight bits of the int literal, so larger
                // literals collapse to one byte; for example (byte) 300 stores 44 and (byte) 200
                // stores -56.
                bytes[0] = (byte) 611;
                value = -1284637704;
                bytes[1] = (byte) 367471;
                value = 2047620822;
                bytes[2] = (byte) 15997037;
                value = 912087679;
                bytes[3] = (byte) 6958;
                value = 624386303;
                bytes[4] = (byte) 19054;
                value = 1042378532;
                bytes[5] = (byte) 4071791;
                value = 850288771;
                bytes[6] = (byte) 103795;
                value = 563356065;
                bytes[7] = (byte) 140839016;
                value = 1310435911;
                bytes[8] = (byte) 639861;
                value = 2087074876;
                bytes[9] = (byte) 31846;
                value = 1868813835;
                bytes[10] = (byte) 111;
                value = -609397763;
                bytes[11] = (byte) 7029;
                value = -1112143685;
                bytes[12] = (byte) 795705902;
                value = 1276317534;
                bytes[13] = (byte) 623201;
                value = -729359147;
                bytes[14] = (byte) 6964078;
                value = -33141484;
                bytes[15] = (byte) 1040484;
                value = -702760457;
                bytes[16] = (byte) 219250;
                value = -291914052;
                bytes[17] = (byte) 3909231;
                value = 492676731;
                bytes[18] = (byte) 481129;
                value = -2098262896;
                bytes[19] = (byte) 68647012;
                value = -769144459;
                bytes[20] = (byte) 440727854;
                value = 969973788;
                bytes[21] = (byte) 115;
                value = -536548532;
                bytes[22] = (byte) 7340661;
                // new String(byte[]) decodes with the platform default charset, so the resulting
                // char count can differ from 23 when bytes form multi-byte sequences, and
                // malformed input becomes replacement characters rather than an exception.
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a cache miss; builds 12 bytes by the same per-index
     * narrowing as the other decoders and returns a new String each time.
     */
    private static String decodeSystemSbin() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 12 slots, indices 0 through 11 each assigned once; a literal such as 958072435
                // contributes only its low byte once cast.
                byte[] bytes = new byte[12];
                value = 798142307;
                bytes[0] = (byte) 47;
                value = 231127472;
                bytes[1] = (byte) 1805683;
                value = 129812711;
                bytes[2] = (byte) 3961;
                value = -462677556;
                bytes[3] = (byte) 958072435;
                value = -1488549546;
                bytes[4] = (byte) 2676;
                value = -444721579;
                bytes[5] = (byte) 240640357;
                value = -383095428;
                bytes[6] = (byte) 15280749;
                value = -1195590899;
                bytes[7] = (byte) 11823;
                value = 1936010724;
                bytes[8] = (byte) 115;
                value = -1291966940;
                bytes[9] = (byte) 187687522;
                value = 885210818;
                bytes[10] = (byte) 105;
                value = 1249865313;
                bytes[11] = (byte) 4882286;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss from its read method; assembles 29 bytes and decodes them with the
     * default charset, producing a new String per call.
     */
    private static String decodeComNoshufouAndroidSuElite() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 29 slots, indices 0 through 28 assigned in order; the largest literal here,
                // 1749876325, still yields a single byte after the cast.
                byte[] bytes = new byte[29];
                value = -1785841858;
                bytes[0] = (byte) 9571;
                value = 283076885;
                bytes[1] = (byte) 2159;
                value = -458986237;
                bytes[2] = (byte) 14984301;
                value = 1734855864;
                bytes[3] = (byte) 433713966;
                value = 1538565643;
                bytes[4] = (byte) 366;
                value = 932101543;
                bytes[5] = (byte) 111;
                value = 389837853;
                bytes[6] = (byte) 371;
                value = 707166502;
                bytes[7] = (byte) 172648;
                value = -2051298166;
                bytes[8] = (byte) 1095541;
                value = -1488348403;
                bytes[9] = (byte) 2740838;
                value = 1459297257;
                bytes[10] = (byte) 1391;
                value = 1967091762;
                bytes[11] = (byte) 117;
                value = 585651465;
                bytes[12] = (byte) 558;
                value = -683555304;
                bytes[13] = (byte) 225713249;
                value = -1080380557;
                bytes[14] = (byte) 401823342;
                value = 1980117563;
                bytes[15] = (byte) 15469668;
                value = 1716987727;
                bytes[16] = (byte) 419186;
                value = 935027245;
                bytes[17] = (byte) 111;
                value = 882756409;
                bytes[18] = (byte) 105;
                value = 1469657953;
                bytes[19] = (byte) 89700;
                value = -1133200620;
                bytes[20] = (byte) 3087662;
                value = 1765380806;
                bytes[21] = (byte) 53875;
                value = 740125901;
                bytes[22] = (byte) 45173;
                value = 1706319127;
                bytes[23] = (byte) 3332654;
                value = 551123588;
                bytes[24] = (byte) 33637;
                value = 1846988529;
                bytes[25] = (byte) 450924;
                value = -2036750793;
                bytes[26] = (byte) 2205289;
                value = 2035250341;
                bytes[27] = (byte) 7950196;
                value = -795214646;
                bytes[28] = (byte) 1749876325;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda when the key is not cached; takes no input and has no
     * branches, so its output depends only on the literals below.
     */
    private static String decodeSystemSdXbin() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 16 slots, indices 0 through 15; literals above 255, like 409299565, lose
                // everything above their lowest eight bits.
                byte[] bytes = new byte[16];
                value = -1429159973;
                bytes[0] = (byte) 2798639;
                value = -590816537;
                bytes[1] = (byte) 883;
                value = 1084307348;
                bytes[2] = (byte) 67769209;
                value = -341860788;
                bytes[3] = (byte) 7539;
                value = -152484690;
                bytes[4] = (byte) 31604;
                value = 342208580;
                bytes[5] = (byte) 5221;
                value = -1020570776;
                bytes[6] = (byte) 409299565;
                value = -390264118;
                bytes[7] = (byte) 14895;
                value = -914501716;
                bytes[8] = (byte) 3301235;
                value = -1629658030;
                bytes[9] = (byte) 10411364;
                value = 912157064;
                bytes[10] = (byte) 6959;
                value = -834419700;
                bytes[11] = (byte) 1689720;
                value = -603299073;
                bytes[12] = (byte) 14420578;
                value = 1674913433;
                bytes[13] = (byte) 104682089;
                value = 750196577;
                bytes[14] = (byte) 22894;
                value = -294455331;
                bytes[15] = (byte) 976687;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; builds a 26-byte array and returns a newly decoded String, so
     * callers comparing it with other strings must use equals.
     */
    private static String decodeComRamdroidAppquarantine() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 26 slots, indices 0 through 25 each written once; 1003874928 is narrowed like
                // every other literal, keeping only its low byte.
                byte[] bytes = new byte[26];
                value = -701387718;
                bytes[0] = (byte) 109667;
                value = 1867246087;
                bytes[1] = (byte) 111;
                value = 364315513;
                bytes[2] = (byte) 1389;
                value = -622717146;
                bytes[3] = (byte) 28689454;
                value = -2130236057;
                bytes[4] = (byte) 528498;
                value = 386922006;
                bytes[5] = (byte) 24182625;
                value = 2086591171;
                bytes[6] = (byte) 4075373;
                value = -1936629641;
                bytes[7] = (byte) 1124;
                value = -1189763252;
                bytes[8] = (byte) 370;
                value = -1761787884;
                bytes[9] = (byte) 2415;
                value = 264104359;
                bytes[10] = (byte) 66026089;
                value = 258228649;
                bytes[11] = (byte) 3940;
                value = 1332068751;
                bytes[12] = (byte) 162606;
                value = 1366501571;
                bytes[13] = (byte) 683250785;
                value = -279467582;
                bytes[14] = (byte) 1003874928;
                value = -104370000;
                bytes[15] = (byte) 16369520;
                value = 937191035;
                bytes[16] = (byte) 57201;
                value = -1484723281;
                bytes[17] = (byte) 5488757;
                value = 591812123;
                bytes[18] = (byte) 36988257;
                value = -1668874874;
                bytes[19] = (byte) 626;
                value = 858133373;
                bytes[20] = (byte) 209505;
                value = -110436931;
                bytes[21] = (byte) 8172910;
                value = 1962618400;
                bytes[22] = (byte) 116;
                value = -1351799769;
                bytes[23] = (byte) 359273;
                value = 239825319;
                bytes[24] = (byte) 117102;
                value = -450522081;
                bytes[25] = (byte) 3754341;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; its 25 assignments run in index order,
     * though the order does not change the result because each slot is written once.
     */
    private static String decodeSystemUsrWeNeedRoot() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 25 slots, indices 0 through 24; the cast on literals such as 955369332 discards
                // their upper 24 bits.
                byte[] bytes = new byte[25];
                value = -1563852809;
                bytes[0] = (byte) 1333551;
                value = 775317222;
                bytes[1] = (byte) 387658611;
                value = -639147665;
                bytes[2] = (byte) 13945;
                value = -1220920609;
                bytes[3] = (byte) 2931;
                value = -1972464142;
                bytes[4] = (byte) 283508;
                value = -1733238379;
                bytes[5] = (byte) 640432229;
                value = 1043181535;
                bytes[6] = (byte) 127341;
                value = 637288196;
                bytes[7] = (byte) 303;
                value = -1755878851;
                bytes[8] = (byte) 2421;
                value = 696229062;
                bytes[9] = (byte) 10878579;
                value = -27495681;
                bytes[10] = (byte) 16669810;
                value = 1387334617;
                bytes[11] = (byte) 21677103;
                value = 1860930954;
                bytes[12] = (byte) 887;
                value = -2036270289;
                bytes[13] = (byte) 282337125;
                value = 1736739701;
                bytes[14] = (byte) 27136557;
                value = 191907655;
                bytes[15] = (byte) 366;
                value = -479907441;
                bytes[16] = (byte) 58213;
                value = 1420999107;
                bytes[17] = (byte) 43365;
                value = 164971301;
                bytes[18] = (byte) 20621412;
                value = 382483610;
                bytes[19] = (byte) 45;
                value = -1516454524;
                bytes[20] = (byte) 169586;
                value = -1487151274;
                bytes[21] = (byte) 171375;
                value = -1678222916;
                bytes[22] = (byte) 623;
                value = -473489967;
                bytes[23] = (byte) 955369332;
                value = 767465663;
                bytes[24] = (byte) 191866415;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; a longer, separate decoder from the 26-byte one above, with no
     * literals shared by design between them.
     */
    private static String decodeComRamdroidAppquarantinepro() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 29 slots, indices 0 through 28; 606028917 and the other large literals each
                // reduce to one byte.
                byte[] bytes = new byte[29];
                value = -1277514631;
                bytes[0] = (byte) 94295395;
                value = 1783493129;
                bytes[1] = (byte) 217711;
                value = 1396553159;
                bytes[2] = (byte) 1363821;
                value = 773383951;
                bytes[3] = (byte) 46;
                value = 962530787;
                bytes[4] = (byte) 114;
                value = 1677615574;
                bytes[5] = (byte) 6553185;
                value = -612667870;
                bytes[6] = (byte) 1797997;
                value = -1255000927;
                bytes[7] = (byte) 92772;
                value = -996728726;
                bytes[8] = (byte) 805234;
                value = -949258218;
                bytes[9] = (byte) 1633647;
                value = -1223011581;
                bytes[10] = (byte) 187497;
                value = 876504078;
                bytes[11] = (byte) 3423844;
                value = -1512397937;
                bytes[12] = (byte) 1326;
                value = 1637164204;
                bytes[13] = (byte) 97;
                value = -1655759817;
                bytes[14] = (byte) 41237616;
                value = 1816363184;
                bytes[15] = (byte) 886896;
                value = -1196288473;
                bytes[16] = (byte) 369;
                value = -1870851628;
                bytes[17] = (byte) 606028917;
                value = 588951739;
                bytes[18] = (byte) 4601185;
                value = -927519304;
                bytes[19] = (byte) 822130;
                value = 1643020538;
                bytes[20] = (byte) 97;
                value = 1189216450;
                bytes[21] = (byte) 1134;
                value = 1726573762;
                bytes[22] = (byte) 13172;
                value = -1885756248;
                bytes[23] = (byte) 2352745;
                value = 477028677;
                bytes[24] = (byte) 7278;
                value = -323212055;
                bytes[25] = (byte) 1893;
                value = 751700787;
                bytes[26] = (byte) 91760;
                value = -562181671;
                bytes[27] = (byte) 3645298;
                value = 780509918;
                bytes[28] = (byte) 390254959;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; assembles 12 bytes and decodes them with the platform
     * default charset.
     */
    private static String decodeSystemXbin() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 12 slots, indices 0 through 11; the cast keeps only the low eight bits of values
                // like 117655343.
                byte[] bytes = new byte[12];
                value = -755841591;
                bytes[0] = (byte) 3375;
                value = 1941431268;
                bytes[1] = (byte) 115;
                value = 792713752;
                bytes[2] = (byte) 377;
                value = -1130576007;
                bytes[3] = (byte) 193139;
                value = 1317037864;
                bytes[4] = (byte) 628;
                value = 533043023;
                bytes[5] = (byte) 520549;
                value = 487681458;
                bytes[6] = (byte) 15240045;
                value = -529996318;
                bytes[7] = (byte) 117655343;
                value = -1074848178;
                bytes[8] = (byte) 393080;
                value = 1595287236;
                bytes[9] = (byte) 389474;
                value = -1098198232;
                bytes[10] = (byte) 6243689;
                value = 248425328;
                bytes[11] = (byte) 31053166;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; builds 17 bytes and returns a new String, never a shared instance.
     */
    private static String decodeComRepodroidApp() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 17 slots, indices 0 through 16 each assigned once; a literal such as 124419184
                // is narrowed before storing.
                byte[] bytes = new byte[17];
                value = 271856038;
                bytes[0] = (byte) 2123875;
                value = -1417885075;
                bytes[1] = (byte) 5487;
                value = -1127820678;
                bytes[2] = (byte) 773229;
                value = -499673323;
                bytes[3] = (byte) 29650734;
                value = -1698224080;
                bytes[4] = (byte) 633970;
                value = -1601254803;
                bytes[5] = (byte) 5261157;
                value = 751240857;
                bytes[6] = (byte) 183408;
                value = -1214613256;
                bytes[7] = (byte) 367;
                value = -506688103;
                bytes[8] = (byte) 462436;
                value = -1891181424;
                bytes[9] = (byte) 37559154;
                value = -2000044223;
                bytes[10] = (byte) 2241135;
                value = -631744215;
                bytes[11] = (byte) 873;
                value = -365639491;
                bytes[12] = (byte) 7674468;
                value = 2120038493;
                bytes[13] = (byte) 16174;
                value = 1449260400;
                bytes[14] = (byte) 22113;
                value = 1990706948;
                bytes[15] = (byte) 124419184;
                value = 487971869;
                bytes[16] = (byte) 7624560;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; assembles 13 bytes, one more than the
     * 12-byte decoder for the similarly named key.
     */
    private static String decodeSystemXbinSlash() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 13 slots, indices 0 through 12; large literals like 984748393 keep only their
                // low byte.
                byte[] bytes = new byte[13];
                value = 2072929788;
                bytes[0] = (byte) 64779055;
                value = -450650907;
                bytes[1] = (byte) 60067443;
                value = -577409231;
                bytes[2] = (byte) 116173689;
                value = -828840301;
                bytes[3] = (byte) 6769779;
                value = -1487981661;
                bytes[4] = (byte) 2676;
                value = 2125647743;
                bytes[5] = (byte) 64869;
                value = 228279358;
                bytes[6] = (byte) 13933;
                value = 660680671;
                bytes[7] = (byte) 2580783;
                value = 785325844;
                bytes[8] = (byte) 95864;
                value = -2080193061;
                bytes[9] = (byte) 4325730;
                value = 1969496786;
                bytes[10] = (byte) 984748393;
                value = -651334128;
                bytes[11] = (byte) 14232942;
                value = -818126089;
                bytes[12] = (byte) 217302575;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Builds 27 bytes by the same narrowing pattern and returns a new String per call.
     */
    private static String decodeComSmedialinkOneclickroot() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 27 slots, indices 0 through 26 each written once; 1943498542 keeps only its low
                // byte after the cast.
                byte[] bytes = new byte[27];
                value = 1969385159;
                bytes[0] = (byte) 984692579;
                value = -1680420861;
                bytes[1] = (byte) 623;
                value = -1781418297;
                bytes[2] = (byte) 2454637;
                value = 1982761798;
                bytes[3] = (byte) 30254;
                value = 482582400;
                bytes[4] = (byte) 115;
                value = -868658328;
                bytes[5] = (byte) 428288621;
                value = -1011684742;
                bytes[6] = (byte) 100197;
                value = 1122341852;
                bytes[7] = (byte) 1096036;
                value = -811967703;
                bytes[8] = (byte) 212585;
                value = -237752100;
                bytes[9] = (byte) 31696993;
                value = 1279708028;
                bytes[10] = (byte) 312428;
                value = 1184617193;
                bytes[11] = (byte) 1129;
                value = 1467682246;
                bytes[12] = (byte) 45865070;
                value = 1758874257;
                bytes[13] = (byte) 13419;
                value = -407970211;
                bytes[14] = (byte) 1943498542;
                value = 752467824;
                bytes[15] = (byte) 734831;
                value = -1368521393;
                bytes[16] = (byte) 44654;
                value = 1665054296;
                bytes[17] = (byte) 104065893;
                value = 855929229;
                bytes[18] = (byte) 213982307;
                value = -1383611532;
                bytes[19] = (byte) 1388;
                value = 2070502875;
                bytes[20] = (byte) 31593;
                value = -1164522391;
                bytes[21] = (byte) 97826403;
                value = -2052257128;
                bytes[22] = (byte) 8555;
                value = -456710017;
                bytes[23] = (byte) 937074;
                value = -872440853;
                bytes[24] = (byte) 53476975;
                value = -1068385025;
                bytes[25] = (byte) 3150959;
                value = -1360477433;
                bytes[26] = (byte) 22388;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss from its reader; assembles 9 bytes and returns them as a newly
     * decoded String.
     */
    private static String decodeTestKeys() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 9 slots, indices 0 through 8; each literal, such as 7257977, is cut to its
                // lowest eight bits before storing.
                byte[] bytes = new byte[9];
                value = 1796306130;
                bytes[0] = (byte) 7016820;
                value = -1248235104;
                bytes[1] = (byte) 185957;
                value = -1646598455;
                bytes[2] = (byte) 5172595;
                value = -584833650;
                bytes[3] = (byte) 884;
                value = 918922297;
                bytes[4] = (byte) 112173;
                value = -1274324655;
                bytes[5] = (byte) 1474923;
                value = -1288334038;
                bytes[6] = (byte) 2936165;
                value = -578882839;
                bytes[7] = (byte) 7257977;
                value = -1829291720;
                bytes[8] = (byte) 601971;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda on a miss; at 32 bytes, one of the longer decoders, so each
     * miss performs 32 separate narrowing assignments.
     */
    private static String decodeComSolohsuAndroidEdxpManager() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 32 slots, indices 0 through 31; 233744741 and the other wide literals contribute
                // one byte each.
                byte[] bytes = new byte[32];
                value = -782322128;
                bytes[0] = (byte) 219540323;
                value = -688247140;
                bytes[1] = (byte) 3439;
                value = -1787993381;
                bytes[2] = (byte) 38253;
                value = -332504894;
                bytes[3] = (byte) 60462;
                value = 1939460667;
                bytes[4] = (byte) 115;
                value = -261918830;
                bytes[5] = (byte) 15754095;
                value = 1192348514;
                bytes[6] = (byte) 149043564;
                value = -2047410541;
                bytes[7] = (byte) 548719;
                value = 1829737037;
                bytes[8] = (byte) 872;
                value = -1609081658;
                bytes[9] = (byte) 41966963;
                value = -1013484072;
                bytes[10] = (byte) 12818293;
                value = 1301754752;
                bytes[11] = (byte) 39726;
                value = -55655628;
                bytes[12] = (byte) 8279905;
                value = 230321336;
                bytes[13] = (byte) 878;
                value = 1497099127;
                bytes[14] = (byte) 356;
                value = -296748638;
                bytes[15] = (byte) 1906;
                value = -567050830;
                bytes[16] = (byte) 1820271;
                value = -1498623300;
                bytes[17] = (byte) 5461609;
                value = 1018589985;
                bytes[18] = (byte) 127323748;
                value = 945428263;
                bytes[19] = (byte) 7386158;
                value = 1569016623;
                bytes[20] = (byte) 196127077;
                value = -845941512;
                bytes[21] = (byte) 13156;
                value = 657703153;
                bytes[22] = (byte) 321144;
                value = 1804051536;
                bytes[23] = (byte) 3440;
                value = 194700677;
                bytes[24] = (byte) 46;
                value = -1632200279;
                bytes[25] = (byte) 81261;
                value = 172267202;
                bytes[26] = (byte) 86133601;
                value = 257657587;
                bytes[27] = (byte) 15726;
                value = 1635873506;
                bytes[28] = (byte) 97;
                value = 506885854;
                bytes[29] = (byte) 123751;
                value = -555051434;
                bytes[30] = (byte) 233744741;
                value = 499766265;
                bytes[31] = (byte) 1906;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 7 bytes with no input or branching, so every call yields
     * equal content.
     */
    private static String decodeUnknown() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 7 slots, indices 0 through 6; the cast discards the upper bits of values such as
                // 155008119.
                byte[] bytes = new byte[7];
                value = -536631184;
                bytes[0] = (byte) 1835125;
                value = 2146201303;
                bytes[1] = (byte) 8383598;
                value = 1526518137;
                bytes[2] = (byte) 363;
                value = 2065225451;
                bytes[3] = (byte) 129076590;
                value = 2071536861;
                bytes[4] = (byte) 3951;
                value = 310016239;
                bytes[5] = (byte) 155008119;
                value = -1998737514;
                bytes[6] = (byte) 17518;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; builds 24 bytes and returns a new String.
     */
    private static String decodeComThirdpartySuperuser() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 24 slots, indices 0 through 23 each assigned once; 1566389874 is reduced to its
                // low byte.
                byte[] bytes = new byte[24];
                value = 1618876657;
                bytes[0] = (byte) 25294947;
                value = 327030449;
                bytes[1] = (byte) 623;
                value = 541814276;
                bytes[2] = (byte) 264557;
                value = 521616678;
                bytes[3] = (byte) 15918;
                value = 2135821217;
                bytes[4] = (byte) 266977652;
                value = -823322018;
                bytes[5] = (byte) 423784;
                value = -962855934;
                bytes[6] = (byte) 3177;
                value = 1925053740;
                bytes[7] = (byte) 114;
                value = 1681903946;
                bytes[8] = (byte) 100;
                value = 639380814;
                bytes[9] = (byte) 39024;
                value = 1628240676;
                bytes[10] = (byte) 97;
                value = 1830586558;
                bytes[11] = (byte) 111730;
                value = -1402231673;
                bytes[12] = (byte) 1412468;
                value = -1504319928;
                bytes[13] = (byte) 2725241;
                value = 387641018;
                bytes[14] = (byte) 46;
                value = 1999680860;
                bytes[15] = (byte) 1907;
                value = -1494586549;
                bytes[16] = (byte) 21365;
                value = -1393687771;
                bytes[17] = (byte) 354160;
                value = -1299619515;
                bytes[18] = (byte) 357;
                value = -1162187547;
                bytes[19] = (byte) 1566389874;
                value = 128514517;
                bytes[20] = (byte) 32128629;
                value = 1557692242;
                bytes[21] = (byte) 371;
                value = 1204121290;
                bytes[22] = (byte) 602060645;
                value = -1854708842;
                bytes[23] = (byte) 305032306;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 18 bytes by per-index narrowing and default-charset
     * decoding.
     */
    private static String decodeUserReleaseKeys() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 18 slots, indices 0 through 17; a literal such as 295519290 keeps only its
                // lowest eight bits.
                byte[] bytes = new byte[18];
                value = 1182077163;
                bytes[0] = (byte) 295519290;
                value = -1565035099;
                bytes[1] = (byte) 10663797;
                value = 1525132840;
                bytes[2] = (byte) 11635;
                value = 699573157;
                bytes[3] = (byte) 21349;
                value = -1787646115;
                bytes[4] = (byte) 38258;
                value = 1561800547;
                bytes[5] = (byte) 6100783;
                value = -421206224;
                bytes[6] = (byte) 29554;
                value = 1234444683;
                bytes[7] = (byte) 4709;
                value = -1333535952;
                bytes[8] = (byte) 46272364;
                value = -580859115;
                bytes[9] = (byte) 7254117;
                value = 101795913;
                bytes[10] = (byte) 97;
                value = -1528425289;
                bytes[11] = (byte) 21107;
                value = -170472871;
                bytes[12] = (byte) 8055653;
                value = 1486282907;
                bytes[13] = (byte) 45357;
                value = 649265922;
                bytes[14] = (byte) 619;
                value = -711594670;
                bytes[15] = (byte) 13669;
                value = 972279617;
                bytes[16] = (byte) 474745;
                value = -562841337;
                bytes[17] = (byte) 56947;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; builds 20 bytes and returns a freshly decoded String.
     */
    private static String decodeComTopjohnwuMagisk() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 20 slots, indices 0 through 19; large literals like 990078831 are narrowed
                // before storing.
                byte[] bytes = new byte[20];
                value = 1282817574;
                bytes[0] = (byte) 313187;
                value = 1146662382;
                bytes[1] = (byte) 35833199;
                value = -1871898278;
                bytes[2] = (byte) 36973;
                value = -712960151;
                bytes[3] = (byte) 27984430;
                value = 263576841;
                bytes[4] = (byte) 4118388;
                value = -334651971;
                bytes[5] = (byte) 990078831;
                value = 1779587971;
                bytes[6] = (byte) 222448496;
                value = -90647496;
                bytes[7] = (byte) 8211562;
                value = 933061899;
                bytes[8] = (byte) 111;
                value = -2120160038;
                bytes[9] = (byte) 8296;
                value = 1981659486;
                bytes[10] = (byte) 1935214;
                value = -2116267909;
                bytes[11] = (byte) 8311;
                value = -1933920234;
                bytes[12] = (byte) 72053;
                value = 24418119;
                bytes[13] = (byte) 46;
                value = -307341832;
                bytes[14] = (byte) 1901;
                value = -111021762;
                bytes[15] = (byte) 63841;
                value = 311271403;
                bytes[16] = (byte) 303975;
                value = 1265215015;
                bytes[17] = (byte) 1235561;
                value = 60403731;
                bytes[18] = (byte) 115;
                value = 1653825221;
                bytes[19] = (byte) 807531;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 11 bytes and returns a new String each time.
     */
    private static String decodeVendorBin() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 11 slots, indices 0 through 10 each written once; 1048790127 contributes only
                // its low byte.
                byte[] bytes = new byte[11];
                value = -1101045050;
                bytes[0] = (byte) 24367;
                value = 712404836;
                bytes[1] = (byte) 10870;
                value = -1126612873;
                bytes[2] = (byte) 193381;
                value = 489034608;
                bytes[3] = (byte) 61129326;
                value = 1536373290;
                bytes[4] = (byte) 12002916;
                value = -99806788;
                bytes[5] = (byte) 1048790127;
                value = 1925484874;
                bytes[6] = (byte) 114;
                value = 1683956381;
                bytes[7] = (byte) 12847;
                value = -1190407797;
                bytes[8] = (byte) 776139874;
                value = -1705906678;
                bytes[9] = (byte) 617;
                value = -775046819;
                bytes[10] = (byte) 3437422;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda on a miss; builds 12 bytes by the shared narrowing pattern.
     */
    private static String decodeComXmodgame() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 12 slots, indices 0 through 11; the cast keeps the low eight bits of values such
                // as 481089901.
                byte[] bytes = new byte[12];
                value = 441218568;
                bytes[0] = (byte) 53859;
                value = 1482418805;
                bytes[1] = (byte) 90479;
                value = -446248082;
                bytes[2] = (byte) 481089901;
                value = -1255228965;
                bytes[3] = (byte) 46382;
                value = -1585962004;
                bytes[4] = (byte) 41336;
                value = -966042813;
                bytes[5] = (byte) 52014445;
                value = 1893642558;
                bytes[6] = (byte) 14447;
                value = -1725392931;
                bytes[7] = (byte) 612;
                value = 188548643;
                bytes[8] = (byte) 359;
                value = -1333346341;
                bytes[9] = (byte) 353;
                value = -606376338;
                bytes[10] = (byte) 1801069;
                value = -1493289384;
                bytes[11] = (byte) 175104869;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; one of the shortest decoders, with 5 assignments.
     */
    private static String decodeWhich() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 5 slots, indices 0 through 4; literals like 6506871 are cut to a single byte.
                byte[] bytes = new byte[5];
                value = -963449148;
                bytes[0] = (byte) 6506871;
                value = -442395123;
                bytes[1] = (byte) 14696;
                value = -1389860456;
                bytes[2] = (byte) 1385;
                value = 624027130;
                bytes[3] = (byte) 19043;
                value = 1719353936;
                bytes[4] = (byte) 839528;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; assembles 15 bytes and decodes them with the
     * default charset.
     */
    private static String decodeComYellowesSu() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 15 slots, indices 0 through 14 each assigned once; 409122350 keeps only its low
                // byte.
                byte[] bytes = new byte[15];
                value = 1368356208;
                bytes[0] = (byte) 5219;
                value = -302542037;
                bytes[1] = (byte) 1903;
                value = -1918064321;
                bytes[2] = (byte) 1133;
                value = 818244700;
                bytes[3] = (byte) 409122350;
                value = 1417657526;
                bytes[4] = (byte) 11075449;
                value = 374932626;
                bytes[5] = (byte) 357;
                value = 456704933;
                bytes[6] = (byte) 108;
                value = 287599798;
                bytes[7] = (byte) 1123436;
                value = 1811119960;
                bytes[8] = (byte) 884335;
                value = -1206492226;
                bytes[9] = (byte) 386059383;
                value = -483782373;
                bytes[10] = (byte) 7269;
                value = -506796237;
                bytes[11] = (byte) 7398771;
                value = -1545919776;
                bytes[12] = (byte) 171815470;
                value = 1942053790;
                bytes[13] = (byte) 115;
                value = 1566932703;
                bytes[14] = (byte) 373;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; builds a 6-byte array and returns a new String.
     */
    private static String decodeXiaomi() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 6 slots, indices 0 through 5; values such as 14401121 are narrowed by the cast
                // like the rest.
                byte[] bytes = new byte[6];
                value = 1492170607;
                bytes[0] = (byte) 88;
                value = 2119750194;
                bytes[1] = (byte) 4140137;
                value = 1843343498;
                bytes[2] = (byte) 14401121;
                value = 1975319020;
                bytes[3] = (byte) 7535;
                value = 1725840202;
                bytes[4] = (byte) 1645;
                value = -633247815;
                bytes[5] = (byte) 873;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; assembles 23 bytes, the same length as two other decoders
     * but from separate literals.
     */
    private static String decodeComZhiqupkRootGlobal() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 23 slots, indices 0 through 22; 331285038 and the other wide literals each yield
                // one byte.
                byte[] bytes = new byte[23];
                value = -884181379;
                bytes[0] = (byte) 416355;
                value = -2051209322;
                bytes[1] = (byte) 8559;
                value = 1833353558;
                bytes[2] = (byte) 109;
                value = 173886346;
                bytes[3] = (byte) 1326;
                value = 1588156212;
                bytes[4] = (byte) 378;
                value = 510669870;
                bytes[5] = (byte) 3989608;
                value = -1529679346;
                bytes[6] = (byte) 21097;
                value = -1111956607;
                bytes[7] = (byte) 97137;
                value = 157953716;
                bytes[8] = (byte) 4936053;
                value = 1894451920;
                bytes[9] = (byte) 112;
                value = 1978491275;
                bytes[10] = (byte) 241515;
                value = 1325140155;
                bytes[11] = (byte) 331285038;
                value = -1186009002;
                bytes[12] = (byte) 370;
                value = 729533880;
                bytes[13] = (byte) 1391;
                value = -1806468298;
                bytes[14] = (byte) 1215087;
                value = -1221686920;
                bytes[15] = (byte) 375156;
                value = 561451699;
                bytes[16] = (byte) 1070;
                value = 52189639;
                bytes[17] = (byte) 815463;
                value = 1275737724;
                bytes[18] = (byte) 9966700;
                value = 653421528;
                bytes[19] = (byte) 623;
                value = 1946313388;
                bytes[20] = (byte) 7602786;
                value = -2096357311;
                bytes[21] = (byte) 4193;
                value = 533912334;
                bytes[22] = (byte) 8342380;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; builds 9 bytes and returns a freshly decoded String.
     */
    private static String decodeComZmapp() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 9 slots, indices 0 through 8 each written once; 197191280 keeps only its lowest
                // eight bits.
                byte[] bytes = new byte[9];
                value = 1046734402;
                bytes[0] = (byte) 15971;
                value = 467686383;
                bytes[1] = (byte) 111;
                value = 40724080;
                bytes[2] = (byte) 621;
                value = 1215761318;
                bytes[3] = (byte) 18996270;
                value = -637602432;
                bytes[4] = (byte) 7143290;
                value = -972678278;
                bytes[5] = (byte) 51910765;
                value = -309911042;
                bytes[6] = (byte) 15201;
                value = 788765120;
                bytes[7] = (byte) 197191280;
                value = 1052274727;
                bytes[8] = (byte) 4110448;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; assembles 6 bytes by per-index narrowing.
     */
    private static String decodeData() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 6 slots, indices 0 through 5; a literal like 748548655 contributes only its low
                // byte.
                byte[] bytes = new byte[6];
                value = 1423473020;
                bytes[0] = (byte) 177934127;
                value = 369919908;
                bytes[1] = (byte) 45156;
                value = -2026837274;
                bytes[2] = (byte) 69217;
                value = 1270147166;
                bytes[3] = (byte) 2480756;
                value = -1942124740;
                bytes[4] = (byte) 2297697;
                value = 1497097311;
                bytes[5] = (byte) 748548655;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; builds 12 bytes and returns a new String, never a cached one.
     */
    private static String decodeDataLocal() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 12 slots, indices 0 through 11; 94574639 is narrowed before storing.
                byte[] bytes = new byte[12];
                value = 1426845611;
                bytes[0] = (byte) 87087;
                value = 1838237877;
                bytes[1] = (byte) 7012;
                value = 1949614876;
                bytes[2] = (byte) 3807841;
                value = 1358668653;
                bytes[3] = (byte) 663412;
                value = 1907459238;
                bytes[4] = (byte) 1862753;
                value = -1268578819;
                bytes[5] = (byte) 94574639;
                value = -1395817198;
                bytes[6] = (byte) 353900;
                value = -676434058;
                bytes[7] = (byte) 14134895;
                value = -216475789;
                bytes[8] = (byte) 248931;
                value = 207818610;
                bytes[9] = (byte) 101473;
                value = -172805511;
                bytes[10] = (byte) 15724;
                value = -914449523;
                bytes[11] = (byte) 6447;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; assembles 16 bytes and decodes them with the platform
     * default charset.
     */
    private static String decodeDataLocalBin() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 16 slots, indices 0 through 15 each assigned once; large literals like 904387427
                // keep only their low eight bits.
                byte[] bytes = new byte[16];
                value = 1311740704;
                bytes[0] = (byte) 20015;
                value = 1984103180;
                bytes[1] = (byte) 1892;
                value = 370865013;
                bytes[2] = (byte) 353;
                value = -934373827;
                bytes[3] = (byte) 410228;
                value = -526018459;
                bytes[4] = (byte) 58889825;
                value = 398894012;
                bytes[5] = (byte) 47;
                value = -617087999;
                bytes[6] = (byte) 876;
                value = 1308600109;
                bytes[7] = (byte) 623;
                value = 1808774854;
                bytes[8] = (byte) 904387427;
                value = -888662479;
                bytes[9] = (byte) 6497;
                value = -1150867155;
                bytes[10] = (byte) 5996;
                value = -1949581881;
                bytes[11] = (byte) 559;
                value = 1220945042;
                bytes[12] = (byte) 298082;
                value = -1388654097;
                bytes[13] = (byte) 1385;
                value = -1226074984;
                bytes[14] = (byte) 2926;
                value = -1041663089;
                bytes[15] = (byte) 1588527;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; builds 17 bytes, one more than the decoder just above, from its own
     * literals.
     */
    private static String decodeDataLocalXbin() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 17 slots, indices 0 through 16; 293143393 and similar values are cut to one
                // byte.
                byte[] bytes = new byte[17];
                value = 1123532099;
                bytes[0] = (byte) 1071;
                value = 148655257;
                bytes[1] = (byte) 4645476;
                value = 615713082;
                bytes[2] = (byte) 300641;
                value = 250183528;
                bytes[3] = (byte) 1908;
                value = -868335831;
                bytes[4] = (byte) 1633;
                value = 1173816335;
                bytes[5] = (byte) 559;
                value = -814942555;
                bytes[6] = (byte) 53100;
                value = 1863839531;
                bytes[7] = (byte) 111;
                value = -1938669496;
                bytes[8] = (byte) 1123;
                value = 1172573575;
                bytes[9] = (byte) 293143393;
                value = -1380935959;
                bytes[10] = (byte) 11116;
                value = -590576151;
                bytes[11] = (byte) 115762223;
                value = 2125502349;
                bytes[12] = (byte) 132843896;
                value = 424431539;
                bytes[13] = (byte) 51810;
                value = 417959634;
                bytes[14] = (byte) 208979817;
                value = 1792773801;
                bytes[15] = (byte) 109422;
                value = 964657879;
                bytes[16] = (byte) 1839;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda on a miss; one of the shortest decoders, producing 5 bytes.
     */
    private static String decodeDev() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 5 slots, indices 0 through 4; 119490916 keeps only its low byte once cast.
                byte[] bytes = new byte[5];
                value = -1537299500;
                bytes[0] = (byte) 21039;
                value = 1911854656;
                bytes[1] = (byte) 119490916;
                value = -646809526;
                bytes[2] = (byte) 869;
                value = -373599567;
                bytes[3] = (byte) 119670;
                value = 1708601279;
                bytes[4] = (byte) 6674223;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 8 bytes and returns a new String per call.
     */
    private static String decodeEmulator() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 8 slots, indices 0 through 7 each written once; values such as 25331809 are
                // narrowed by the cast.
                byte[] bytes = new byte[8];
                value = -1562516432;
                bytes[0] = (byte) 325;
                value = 1917244497;
                bytes[1] = (byte) 468077;
                value = -1042897252;
                bytes[2] = (byte) 12405;
                value = 864914048;
                bytes[3] = (byte) 105580;
                value = 1621235839;
                bytes[4] = (byte) 25331809;
                value = 1305523402;
                bytes[5] = (byte) 4980;
                value = -1675509806;
                bytes[6] = (byte) 2558063;
                value = 962710128;
                bytes[7] = (byte) 114;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; with 4 assignments, among the cheapest
     * decodes here.
     */
    private static String decodeEtc() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 4 slots, indices 0 through 3; 49620581 contributes only its lowest eight bits.
                byte[] bytes = new byte[4];
                value = 106926621;
                bytes[0] = (byte) 815;
                value = 1587858609;
                bytes[1] = (byte) 49620581;
                value = -1049327864;
                bytes[2] = (byte) 49524;
                value = -1196296253;
                bytes[3] = (byte) 94563;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; builds 20 bytes and decodes them with the default charset.
     */
    private static String decodeEuChainfireSupersu() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 20 slots, indices 0 through 19; literals like 396161397 keep only their low
                // byte.
                byte[] bytes = new byte[20];
                value = -1886181143;
                bytes[0] = (byte) 1176165;
                value = 1659693724;
                bytes[1] = (byte) 3241589;
                value = 324105064;
                bytes[2] = (byte) 158254;
                value = -2112003299;
                bytes[3] = (byte) 272870499;
                value = -912057919;
                bytes[4] = (byte) 12904;
                value = -952955555;
                bytes[5] = (byte) 1631841;
                value = 554881871;
                bytes[6] = (byte) 69360233;
                value = -1319535759;
                bytes[7] = (byte) 371928942;
                value = -349261018;
                bytes[8] = (byte) 30825830;
                value = 915708025;
                bytes[9] = (byte) 873;
                value = 1640623286;
                bytes[10] = (byte) 6258;
                value = 568432610;
                bytes[11] = (byte) 555109;
                value = -417917235;
                bytes[12] = (byte) 118318;
                value = 482984264;
                bytes[13] = (byte) 115;
                value = -1878371411;
                bytes[14] = (byte) 302074485;
                value = -1108550593;
                bytes[15] = (byte) 49787760;
                value = 1967043295;
                bytes[16] = (byte) 15367525;
                value = 957972018;
                bytes[17] = (byte) 114;
                value = 1161424246;
                bytes[18] = (byte) 35443;
                value = 1584645588;
                bytes[19] = (byte) 396161397;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; assembles 7 bytes and returns a fresh String.
     */
    private static String decodeGeneric() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 7 slots, indices 0 through 6 each assigned once; even 2144726633, close to the
                // int maximum, reduces to one byte.
                byte[] bytes = new byte[7];
                value = 1987203365;
                bytes[0] = (byte) 1895;
                value = -1225655510;
                bytes[1] = (byte) 383663973;
                value = 1305150630;
                bytes[2] = (byte) 622;
                value = 345348027;
                bytes[3] = (byte) 337253;
                value = -176448335;
                bytes[4] = (byte) 64351858;
                value = -5514029;
                bytes[5] = (byte) 2144726633;
                value = -1107938654;
                bytes[6] = (byte) 778083;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; builds 10 bytes by the shared narrowing pattern.
     */
    private static String decodeGenymotion() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 10 slots, indices 0 through 9; 766817902 and the other wide literals are
                // narrowed before storing.
                byte[] bytes = new byte[10];
                value = 1198266397;
                bytes[0] = (byte) 71;
                value = 1695000927;
                bytes[1] = (byte) 101;
                value = -1227695685;
                bytes[2] = (byte) 766817902;
                value = 1843097403;
                bytes[3] = (byte) 57596793;
                value = -1294330861;
                bytes[4] = (byte) 22893;
                value = -303610335;
                bytes[5] = (byte) 1903;
                value = 1350363138;
                bytes[6] = (byte) 2637428;
                value = -1545964757;
                bytes[7] = (byte) 167785;
                value = -1709442183;
                bytes[8] = (byte) 157807;
                value = 930326816;
                bytes[9] = (byte) 110;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda on a miss; the shortest decoders here, with only 3
     * assignments.
     */
    private static String decodeGet() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 3 slots, indices 0 through 2; 1661768037 keeps only its low eight bits.
                byte[] bytes = new byte[3];
                value = 790697595;
                bytes[0] = (byte) 49418599;
                value = -971431221;
                bytes[1] = (byte) 1661768037;
                value = 975525963;
                bytes[2] = (byte) 116;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 7 bytes, a different decoder from the 3-byte one above
     * despite the similar name.
     */
    private static String decodeGetprop() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 7 slots, indices 0 through 6 each written once; a literal like 3123815 is cut to
                // one byte.
                byte[] bytes = new byte[7];
                value = -1096180351;
                bytes[0] = (byte) 3123815;
                value = 1717490314;
                bytes[1] = (byte) 1637;
                value = 1732476164;
                bytes[2] = (byte) 1652;
                value = 236977320;
                bytes[3] = (byte) 112;
                value = 388685213;
                bytes[4] = (byte) 370;
                value = 1540936209;
                bytes[5] = (byte) 367;
                value = 209154119;
                bytes[6] = (byte) 817008;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; builds 3 bytes and returns a new String.
     */
    private static String decodeAes() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 3 slots, indices 0 through 2; 124481093 contributes only its low byte.
                byte[] bytes = new byte[3];
                value = -784214985;
                bytes[0] = (byte) 53569;
                value = 995848751;
                bytes[1] = (byte) 124481093;
                value = -2062201467;
                bytes[2] = (byte) 2180435;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 6 bytes and decodes them with the platform default
     * charset.
     */
    private static String decodeGoogle() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 6 slots, indices 0 through 5; the cast keeps only the lowest eight bits of
                // 1491313004.
                byte[] bytes = new byte[6];
                value = -271453609;
                bytes[0] = (byte) 245575;
                value = 1920298786;
                bytes[1] = (byte) 7501167;
                value = 1023205049;
                bytes[2] = (byte) 1998447;
                value = -1435202317;
                bytes[3] = (byte) 89367655;
                value = -1312341288;
                bytes[4] = (byte) 1491313004;
                value = 242586926;
                bytes[5] = (byte) 236901;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; builds 20 bytes, a separate decoder from the 3-byte one
     * above.
     */
    private static String decodeAesCbcPkc5Padding() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 20 slots, indices 0 through 19 each assigned once; 1999368501 reduces to a
                // single byte.
                byte[] bytes = new byte[20];
                value = -1153319269;
                bytes[0] = (byte) 47937;
                value = 1839387181;
                bytes[1] = (byte) 56133;
                value = -396416391;
                bytes[2] = (byte) 121829715;
                value = -1560529202;
                bytes[3] = (byte) 2607;
                value = 28169863;
                bytes[4] = (byte) 14084931;
                value = 1813135935;
                bytes[5] = (byte) 7082562;
                value = -2091831025;
                bytes[6] = (byte) 550784067;
                value = -736643994;
                bytes[7] = (byte) 108591;
                value = -611707361;
                bytes[8] = (byte) 449616;
                value = 1957696207;
                bytes[9] = (byte) 30589003;
                value = -376933397;
                bytes[10] = (byte) 478275;
                value = -1328655517;
                bytes[11] = (byte) 11587155;
                value = -296230294;
                bytes[12] = (byte) 1999368501;
                value = 1045475545;
                bytes[13] = (byte) 15952;
                value = -199604644;
                bytes[14] = (byte) 3905;
                value = -1227078549;
                bytes[15] = (byte) 11983940;
                value = -1852768029;
                bytes[16] = (byte) 149060;
                value = 1238935885;
                bytes[17] = (byte) 73;
                value = 1315919490;
                bytes[18] = (byte) 78;
                value = -436971234;
                bytes[19] = (byte) 964499015;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 6 bytes from literals independent of the other 6-byte
     * decoders.
     */
    private static String decodeGoogleLowercase() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 6 slots, indices 0 through 5; values like 129357415 are narrowed before storing.
                byte[] bytes = new byte[6];
                value = -1711601153;
                bytes[0] = (byte) 615;
                value = -1761747141;
                bytes[1] = (byte) 2415;
                value = -1229485748;
                bytes[2] = (byte) 93551;
                value = 2069718643;
                bytes[3] = (byte) 129357415;
                value = 833767296;
                bytes[4] = (byte) 3180;
                value = 886254302;
                bytes[5] = (byte) 432741;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda on a miss; builds 25 bytes and returns a fresh String.
     */
    private static String decodeAndroidSDKBuildForX86() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 25 slots, indices 0 through 24; 1634251119 keeps only its low byte once cast.
                byte[] bytes = new byte[25];
                value = 218613317;
                bytes[0] = (byte) 833;
                value = 928757779;
                bytes[1] = (byte) 56686;
                value = -1911105973;
                bytes[2] = (byte) 148991332;
                value = -1189634806;
                bytes[3] = (byte) 370;
                value = -1361105436;
                bytes[4] = (byte) 22383;
                value = -963327469;
                bytes[5] = (byte) 3177;
                value = -1615721021;
                bytes[6] = (byte) 81764;
                value = 1678975968;
                bytes[7] = (byte) 800;
                value = -986523705;
                bytes[8] = (byte) 3155;
                value = 2022216526;
                bytes[9] = (byte) 15428;
                value = -1672766816;
                bytes[10] = (byte) 40011;
                value = 1909324033;
                bytes[11] = (byte) 238665504;
                value = -329702927;
                bytes[12] = (byte) 1890;
                value = -1740291349;
                bytes[13] = (byte) 1277337973;
                value = -1706825385;
                bytes[14] = (byte) 617;
                value = 752466135;
                bytes[15] = (byte) 5740;
                value = -1392318038;
                bytes[16] = (byte) 5669236;
                value = 551191164;
                bytes[17] = (byte) 32;
                value = 832045698;
                bytes[18] = (byte) 3174;
                value = -1026465058;
                bytes[19] = (byte) 1634251119;
                value = 480840188;
                bytes[20] = (byte) 114;
                value = 1769343018;
                bytes[21] = (byte) 27645984;
                value = 2040020208;
                bytes[22] = (byte) 1020010104;
                value = -505043169;
                bytes[23] = (byte) 118435128;
                value = -906793929;
                bytes[24] = (byte) 827190;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 10 bytes by per-index narrowing.
     */
    private static String decodeGoogleSDK() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 10 slots, indices 0 through 9 each written once; 361204595 contributes only its
                // lowest eight bits.
                byte[] bytes = new byte[10];
                value = 1302279250;
                bytes[0] = (byte) 4967;
                value = -373425828;
                bytes[1] = (byte) 14959;
                value = -1681180003;
                bytes[2] = (byte) 623;
                value = -1628001047;
                bytes[3] = (byte) 83342695;
                value = 276224424;
                bytes[4] = (byte) 539500;
                value = -1950668693;
                bytes[5] = (byte) 1144677;
                value = -1411085687;
                bytes[6] = (byte) 1375;
                value = -1405330533;
                bytes[7] = (byte) 361204595;
                value = -699414377;
                bytes[8] = (byte) 3428;
                value = -1247946735;
                bytes[9] = (byte) 363;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; builds 10 bytes and decodes them with the
     * default charset.
     */
    private static String decodeBluestacks() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 10 slots, indices 0 through 9; 1779374451 and similar literals are cut to one
                // byte.
                byte[] bytes = new byte[10];
                value = 328368659;
                bytes[0] = (byte) 41046082;
                value = 1765717578;
                bytes[1] = (byte) 13794668;
                value = -1862840138;
                bytes[2] = (byte) 593781;
                value = 847343191;
                bytes[3] = (byte) 101;
                value = 1565838643;
                bytes[4] = (byte) 95571;
                value = -1902492536;
                bytes[5] = (byte) 1140;
                value = 257598994;
                bytes[6] = (byte) 16099937;
                value = -1920069196;
                bytes[7] = (byte) 9059;
                value = 1691585911;
                bytes[8] = (byte) 52862059;
                value = -736218393;
                bytes[9] = (byte) 1779374451;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 18 bytes, longer than the 11-byte decoder behind the
     * similarly named key.
     */
    private static String decodeGoogleSDKGPhone() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 18 slots, indices 0 through 17; 215596647 keeps only its low byte.
                byte[] bytes = new byte[18];
                value = 2121375561;
                bytes[0] = (byte) 2071655;
                value = -2138194397;
                bytes[1] = (byte) 2106223;
                value = -641968850;
                bytes[2] = (byte) 13935;
                value = 1724773183;
                bytes[3] = (byte) 215596647;
                value = -1241455047;
                bytes[4] = (byte) 364;
                value = 827667182;
                bytes[5] = (byte) 6466149;
                value = -914417372;
                bytes[6] = (byte) 6447;
                value = -1901807194;
                bytes[7] = (byte) 18696563;
                value = -349787106;
                bytes[8] = (byte) 7524;
                value = -472107526;
                bytes[9] = (byte) 29866091;
                value = 1258695666;
                bytes[10] = (byte) 39334239;
                value = 1736030011;
                bytes[11] = (byte) 103;
                value = -252388312;
                bytes[12] = (byte) 63165296;
                value = 1512794243;
                bytes[13] = (byte) 360;
                value = 425139179;
                bytes[14] = (byte) 6642799;
                value = 464716790;
                bytes[15] = (byte) 110;
                value = -322211733;
                bytes[16] = (byte) 30309;
                value = 1348466251;
                bytes[17] = (byte) 20575;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; builds 6 bytes and returns a new String.
     */
    private static String decodeBuild2() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 6 slots, indices 0 through 5 each assigned once; values like 976982389 are
                // narrowed by the cast.
                byte[] bytes = new byte[6];
                value = -1541259200;
                bytes[0] = (byte) 2626;
                value = 1953964779;
                bytes[1] = (byte) 976982389;
                value = -1208260190;
                bytes[2] = (byte) 12057449;
                value = 1297280408;
                bytes[3] = (byte) 40540012;
                value = -2100547005;
                bytes[4] = (byte) 17143908;
                value = 504981177;
                bytes[5] = (byte) 15410;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 6 bytes by the shared narrowing pattern.
     */
    private static String decodeMagisk() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 6 slots, indices 0 through 5; 7399533 contributes only its lowest eight bits.
                byte[] bytes = new byte[6];
                value = 1894280475;
                bytes[0] = (byte) 7399533;
                value = -1903327412;
                bytes[1] = (byte) 2335585;
                value = -1797939270;
                bytes[2] = (byte) 2438503;
                value = -1435951639;
                bytes[3] = (byte) 43625;
                value = 972767609;
                bytes[4] = (byte) 115;
                value = -127202397;
                bytes[5] = (byte) 63595;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda on a miss; builds 7 bytes and decodes them with the platform
     * default charset.
     */
    private static String decodeCache() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 7 slots, indices 0 through 6; 28346927 keeps only its low byte once cast.
                byte[] bytes = new byte[7];
                value = 1273989815;
                bytes[0] = (byte) 303;
                value = -969007541;
                bytes[1] = (byte) 3171;
                value = 103483802;
                bytes[2] = (byte) 50529;
                value = 1456976341;
                bytes[3] = (byte) 11382627;
                value = -1034273080;
                bytes[4] = (byte) 199016;
                value = 439545100;
                bytes[5] = (byte) 13413;
                value = 907101666;
                bytes[6] = (byte) 28346927;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 5 bytes and returns a fresh String.
     */
    private static String decodeMount() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 5 slots, indices 0 through 4 each written once; a literal like 8200309 is cut to
                // one byte.
                byte[] bytes = new byte[5];
                value = -278056458;
                bytes[0] = (byte) 61293;
                value = -333714821;
                bytes[1] = (byte) 241775;
                value = -96409003;
                bytes[2] = (byte) 8200309;
                value = -1821337334;
                bytes[3] = (byte) 4718;
                value = -951902346;
                bytes[4] = (byte) 3188;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss, reached through the key spelled
     * Catch_Me_If_You_Can_; builds 24 bytes.
     */
    private static String decodeCatchMeIfYouCan() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 24 slots, indices 0 through 23; 1879265375 and the other wide literals reduce to
                // one byte each.
                byte[] bytes = new byte[24];
                value = 1114873542;
                bytes[0] = (byte) 557436771;
                value = -805649657;
                bytes[1] = (byte) 6815073;
                value = 975643005;
                bytes[2] = (byte) 116;
                value = -2147075032;
                bytes[3] = (byte) 524387;
                value = 646401332;
                bytes[4] = (byte) 616;
                value = -536436546;
                bytes[5] = (byte) 1879265375;
                value = -1644668323;
                bytes[6] = (byte) 1325149486;
                value = 922027071;
                bytes[7] = (byte) 109;
                value = 382768728;
                bytes[8] = (byte) 23923045;
                value = 721082381;
                bytes[9] = (byte) 1375;
                value = 409324682;
                bytes[10] = (byte) 49966;
                value = 1221400218;
                bytes[11] = (byte) 76337513;
                value = -483244812;
                bytes[12] = (byte) 7270;
                value = 732692181;
                bytes[13] = (byte) 89439;
                value = 1905738235;
                bytes[14] = (byte) 58158;
                value = 1440439925;
                bytes[15] = (byte) 22506873;
                value = 775526137;
                bytes[16] = (byte) 48470383;
                value = 1412807390;
                bytes[17] = (byte) 11037557;
                value = -176417683;
                bytes[18] = (byte) 15711;
                value = 198276083;
                bytes[19] = (byte) 96814;
                value = -728179009;
                bytes[20] = (byte) 217699;
                value = -974378292;
                bytes[21] = (byte) 405345;
                value = 925124103;
                bytes[22] = (byte) 110;
                value = 113225336;
                bytes[23] = (byte) 863;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 20 bytes and returns a new String per call.
     */
    private static String decodeOrgBlackmartMarket() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 20 slots, indices 0 through 19 each assigned once; 2070586158 keeps only its low
                // byte.
                byte[] bytes = new byte[20];
                value = -1214292407;
                bytes[0] = (byte) 367;
                value = 1155898443;
                bytes[1] = (byte) 8818;
                value = -1153857860;
                bytes[2] = (byte) 5991;
                value = -1756631311;
                bytes[3] = (byte) 302;
                value = 1367911790;
                bytes[4] = (byte) 5218;
                value = 1511729409;
                bytes[5] = (byte) 92268;
                value = 1631935121;
                bytes[6] = (byte) 97;
                value = 832697812;
                bytes[7] = (byte) 99;
                value = 1797360784;
                bytes[8] = (byte) 107;
                value = 1593423130;
                bytes[9] = (byte) 1556077;
                value = 1549917727;
                bytes[10] = (byte) 23649;
                value = -1061413747;
                bytes[11] = (byte) 50524274;
                value = -1670143603;
                bytes[12] = (byte) 1281652;
                value = -153794979;
                bytes[13] = (byte) 2070586158;
                value = -255435940;
                bytes[14] = (byte) 63117677;
                value = -1680743230;
                bytes[15] = (byte) 1307112033;
                value = -164022765;
                bytes[16] = (byte) 126066;
                value = 1797511863;
                bytes[17] = (byte) 107;
                value = 999903569;
                bytes[18] = (byte) 61029;
                value = 2103483695;
                bytes[19] = (byte) 32866932;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; builds 18 bytes by per-index narrowing.
     */
    private static String decodeCcMadkiteFreedom() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 18 slots, indices 0 through 17; 983703396 contributes only its lowest eight
                // bits.
                byte[] bytes = new byte[18];
                value = -619070599;
                bytes[0] = (byte) 7011;
                value = -711575232;
                bytes[1] = (byte) 874851;
                value = 779503196;
                bytes[2] = (byte) 46;
                value = -1333213770;
                bytes[3] = (byte) 740438381;
                value = -1329143769;
                bytes[4] = (byte) 353;
                value = -988216384;
                bytes[5] = (byte) 201828;
                value = -196759926;
                bytes[6] = (byte) 4002155;
                value = 751644003;
                bytes[7] = (byte) 91753;
                value = -1170672370;
                bytes[8] = (byte) 372;
                value = 315291071;
                bytes[9] = (byte) 2405;
                value = 993636536;
                bytes[10] = (byte) 248409134;
                value = 961726060;
                bytes[11] = (byte) 60107878;
                value = -1379290559;
                bytes[12] = (byte) 11122;
                value = -494498412;
                bytes[13] = (byte) 950117221;
                value = 912836185;
                bytes[14] = (byte) 57052261;
                value = 1967406793;
                bytes[15] = (byte) 983703396;
                value = -1914060343;
                bytes[16] = (byte) 1135;
                value = -1380769753;
                bytes[17] = (byte) 1389;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 18 bytes from literals separate from the other 18-byte
     * decoders.
     */
    private static String decodeOrgCreeplaysHack() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 18 slots, indices 0 through 17; values like 1983109995 are narrowed before
                // storing.
                byte[] bytes = new byte[18];
                value = -265062067;
                bytes[0] = (byte) 1967727;
                value = 1477800628;
                bytes[1] = (byte) 5772658;
                value = -547002482;
                bytes[2] = (byte) 14640487;
                value = -229543509;
                bytes[3] = (byte) 1985070;
                value = 1798078174;
                bytes[4] = (byte) 219491;
                value = -37215020;
                bytes[5] = (byte) 16242;
                value = -926219306;
                bytes[6] = (byte) 25701;
                value = 171232204;
                bytes[7] = (byte) 334437;
                value = -741929671;
                bytes[8] = (byte) 867440;
                value = -1105990266;
                bytes[9] = (byte) 99655532;
                value = 740880217;
                bytes[10] = (byte) 353;
                value = 63720907;
                bytes[11] = (byte) 121;
                value = -1019692615;
                bytes[12] = (byte) 25588083;
                value = 442009026;
                bytes[13] = (byte) 13812782;
                value = -86960653;
                bytes[14] = (byte) 32104;
                value = -1254384251;
                bytes[15] = (byte) 760145761;
                value = 1953513158;
                bytes[16] = (byte) 976756579;
                value = -328747305;
                bytes[17] = (byte) 1983109995;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda on a miss; builds 23 bytes and decodes them with the default
     * charset.
     */
    private static String decodeComAlephzainFramaroot() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 23 slots, indices 0 through 22 each written once; 619474797 keeps only its low
                // byte.
                byte[] bytes = new byte[23];
                value = -1117567488;
                bytes[0] = (byte) 48483;
                value = -303918099;
                bytes[1] = (byte) 1903;
                value = 565638714;
                bytes[2] = (byte) 17261;
                value = 999758489;
                bytes[3] = (byte) 30510;
                value = 1094758638;
                bytes[4] = (byte) 8552801;
                value = -1774818203;
                bytes[5] = (byte) 76908;
                value = -1980978009;
                bytes[6] = (byte) 282469;
                value = 1315988249;
                bytes[7] = (byte) 20080;
                value = -2042950388;
                bytes[8] = (byte) 70375528;
                value = 1026657795;
                bytes[9] = (byte) 122;
                value = 1641527936;
                bytes[10] = (byte) 97;
                value = -1448698378;
                bytes[11] = (byte) 10857;
                value = -336536693;
                bytes[12] = (byte) 61850478;
                value = -198275691;
                bytes[13] = (byte) 62510;
                value = 1725890553;
                bytes[14] = (byte) 102;
                value = 1741320913;
                bytes[15] = (byte) 6802034;
                value = -262042814;
                bytes[16] = (byte) 61537;
                value = 1238949595;
                bytes[17] = (byte) 619474797;
                value = 1780625578;
                bytes[18] = (byte) 13911137;
                value = -662934634;
                bytes[19] = (byte) 454004082;
                value = 58270122;
                bytes[20] = (byte) 111;
                value = 2133515816;
                bytes[21] = (byte) 4167023;
                value = -145786096;
                bytes[22] = (byte) 3956;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 28 bytes and returns a fresh String.
     */
    private static String decodeOrgMeowcatEdxposedManager() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 28 slots, indices 0 through 27; 75582567 is cut to its lowest eight bits by the
                // cast.
                byte[] bytes = new byte[28];
                value = 575842033;
                bytes[0] = (byte) 35990127;
                value = 1478015257;
                bytes[1] = (byte) 11546994;
                value = 1857765040;
                bytes[2] = (byte) 907111;
                value = 2037955491;
                bytes[3] = (byte) 1990190;
                value = -1230360104;
                bytes[4] = (byte) 365;
                value = -1691451791;
                bytes[5] = (byte) 4965;
                value = 1863444358;
                bytes[6] = (byte) 111;
                value = 1241398190;
                bytes[7] = (byte) 9698423;
                value = 1490970851;
                bytes[8] = (byte) 355;
                value = 1438746516;
                bytes[9] = (byte) 1405025;
                value = 1400811162;
                bytes[10] = (byte) 43775348;
                value = -1837212636;
                bytes[11] = (byte) 4800302;
                value = 2016686826;
                bytes[12] = (byte) 15755365;
                value = 849144979;
                bytes[13] = (byte) 26535780;
                value = -294106052;
                bytes[14] = (byte) 61048;
                value = -1760739325;
                bytes[15] = (byte) 2416;
                value = 1282276599;
                bytes[16] = (byte) 156527;
                value = 434956018;
                bytes[17] = (byte) 849523;
                value = 1265129811;
                bytes[18] = (byte) 19767653;
                value = 911158007;
                bytes[19] = (byte) 868;
                value = 1891275756;
                bytes[20] = (byte) 7214;
                value = 1188191018;
                bytes[21] = (byte) 1133;
                value = -1518500648;
                bytes[22] = (byte) 2711393;
                value = 1848746212;
                bytes[23] = (byte) 110;
                value = -662929157;
                bytes[24] = (byte) 865;
                value = -1876325144;
                bytes[25] = (byte) 75582567;
                value = -909956327;
                bytes[26] = (byte) 1652837;
                value = 1841830752;
                bytes[27] = (byte) 7026;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; builds 17 bytes by the shared narrowing
     * pattern.
     */
    private static String decodeComAllinoneFree() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 17 slots, indices 0 through 16 each assigned once; 1753846127 contributes only
                // one byte.
                byte[] bytes = new byte[17];
                value = -1087271139;
                bytes[0] = (byte) 97891;
                value = -2112349221;
                bytes[1] = (byte) 34103407;
                value = 1931537263;
                bytes[2] = (byte) 241442157;
                value = -1760844127;
                bytes[3] = (byte) 154670;
                value = 1760335951;
                bytes[4] = (byte) 27505249;
                value = 1399146696;
                bytes[5] = (byte) 2668;
                value = -158148592;
                bytes[6] = (byte) 8079724;
                value = -1286906616;
                bytes[7] = (byte) 5737;
                value = -1681937336;
                bytes[8] = (byte) 622;
                value = -787275041;
                bytes[9] = (byte) 1753846127;
                value = -1221534514;
                bytes[10] = (byte) 366;
                value = 1286084525;
                bytes[11] = (byte) 613;
                value = -1666402203;
                bytes[12] = (byte) 2566958;
                value = 922406185;
                bytes[13] = (byte) 1801574;
                value = 1126549570;
                bytes[14] = (byte) 1100146;
                value = 1137989834;
                bytes[15] = (byte) 568994917;
                value = 541044119;
                bytes[16] = (byte) 135261029;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 20 bytes and returns a new String.
     */
    private static String decodeOrgMobilismAndroid() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 20 slots, indices 0 through 19; 226208615 keeps only its low byte once cast.
                byte[] bytes = new byte[20];
                value = 688777560;
                bytes[0] = (byte) 84079;
                value = 480544507;
                bytes[1] = (byte) 114;
                value = 452417230;
                bytes[2] = (byte) 226208615;
                value = -1451991179;
                bytes[3] = (byte) 5422;
                value = -1431457316;
                bytes[4] = (byte) 349549;
                value = -524805156;
                bytes[5] = (byte) 58908783;
                value = -1535592924;
                bytes[6] = (byte) 172460898;
                value = -1994021349;
                bytes[7] = (byte) 2247017;
                value = 764898858;
                bytes[8] = (byte) 364;
                value = 311720658;
                bytes[9] = (byte) 155860329;
                value = 731842354;
                bytes[10] = (byte) 1395;
                value = 916716925;
                bytes[11] = (byte) 109;
                value = 946197722;
                bytes[12] = (byte) 115502;
                value = 590024013;
                bytes[13] = (byte) 288097;
                value = -589227098;
                bytes[14] = (byte) 57902190;
                value = -2093863819;
                bytes[15] = (byte) 67172;
                value = 1929124825;
                bytes[16] = (byte) 114;
                value = 368434162;
                bytes[17] = (byte) 5756783;
                value = -1317219450;
                bytes[18] = (byte) 5815913;
                value = -1936814445;
                bytes[19] = (byte) 1124;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; builds 25 bytes and decodes them with the platform default
     * charset.
     */
    private static String decodeComAndroidCameraUpdate() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 25 slots, indices 0 through 24; a literal as wide as 2078679407 still yields a
                // single byte.
                byte[] bytes = new byte[25];
                value = -510453328;
                bytes[0] = (byte) 1847907;
                value = -137608481;
                bytes[1] = (byte) 2078679407;
                value = 1641614777;
                bytes[2] = (byte) 51300461;
                value = -646537381;
                bytes[3] = (byte) 6958;
                value = -411692400;
                bytes[4] = (byte) 948065;
                value = 857139166;
                bytes[5] = (byte) 209262;
                value = 1145871186;
                bytes[6] = (byte) 139876;
                value = 1313217401;
                bytes[7] = (byte) 626;
                value = 1604116111;
                bytes[8] = (byte) 3133039;
                value = -1261789793;
                bytes[9] = (byte) 361;
                value = 1284464845;
                bytes[10] = (byte) 612;
                value = -1122541534;
                bytes[11] = (byte) 96814;
                value = -1133484483;
                bytes[12] = (byte) 197592675;
                value = 1716842885;
                bytes[13] = (byte) 429210721;
                value = -601625749;
                bytes[14] = (byte) 461667693;
                value = 372023362;
                bytes[15] = (byte) 45413;
                value = 853438986;
                bytes[16] = (byte) 3333746;
                value = -971214199;
                bytes[17] = (byte) 3169;
                value = 788459120;
                bytes[18] = (byte) 46;
                value = 1118745418;
                bytes[19] = (byte) 136565;
                value = 2053572269;
                bytes[20] = (byte) 501360;
                value = -70163276;
                bytes[21] = (byte) 16503140;
                value = 829206659;
                bytes[22] = (byte) 6478177;
                value = -359759441;
                bytes[23] = (byte) 480372;
                value = -1298567487;
                bytes[24] = (byte) 357;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 17 bytes by per-index narrowing.
     */
    private static String decodePropCmd() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 17 slots, indices 0 through 16 each written once; 253350512 keeps only its
                // lowest eight bits.
                byte[] bytes = new byte[17];
                value = 1733169156;
                bytes[0] = (byte) 103;
                value = 1706549805;
                bytes[1] = (byte) 101;
                value = -552692008;
                bytes[2] = (byte) 456820;
                value = 1651532471;
                bytes[3] = (byte) 25200;
                value = 1917285798;
                bytes[4] = (byte) 114;
                value = 1857042418;
                bytes[5] = (byte) 14508143;
                value = -241359092;
                bytes[6] = (byte) 253350512;
                value = 1093731333;
                bytes[7] = (byte) 34179104;
                value = -532326703;
                bytes[8] = (byte) 28706;
                value = 508470457;
                bytes[9] = (byte) 15889701;
                value = 2033170920;
                bytes[10] = (byte) 15884147;
                value = -2004478148;
                bytes[11] = (byte) 546;
                value = -163464394;
                bytes[12] = (byte) 31520;
                value = 146255112;
                bytes[13] = (byte) 34;
                value = -1117743311;
                bytes[14] = (byte) 3102757;
                value = -1611761212;
                bytes[15] = (byte) 327539;
                value = -1172551542;
                bytes[16] = (byte) 48787746;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda on a miss; at 52 bytes, tied for the longest decode, so a
     * miss here costs the most assignments.
     */
    private static String decodeComAndroidVendingBillingInAppBillingServiceCOIN() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 52 slots, indices 0 through 51; 1847597174 and every other literal are narrowed
                // to one byte before storing.
                byte[] bytes = new byte[52];
                value = -1488875889;
                bytes[0] = (byte) 2740323;
                value = 2127093745;
                bytes[1] = (byte) 4154479;
                value = 916402734;
                bytes[2] = (byte) 109;
                value = -1738740170;
                bytes[3] = (byte) 19502;
                value = -1337883138;
                bytes[4] = (byte) 2887777;
                value = -842942060;
                bytes[5] = (byte) 1646;
                value = 1985844139;
                bytes[6] = (byte) 1939300;
                value = 67344247;
                bytes[7] = (byte) 32882;
                value = 450884626;
                bytes[8] = (byte) 3439;
                value = 2108078020;
                bytes[9] = (byte) 8041;
                value = -779071520;
                bytes[10] = (byte) 13412;
                value = 974726617;
                bytes[11] = (byte) 30460206;
                value = -1486699912;
                bytes[12] = (byte) 2678;
                value = -751939239;
                bytes[13] = (byte) 6757;
                value = 510577434;
                bytes[14] = (byte) 7790;
                value = -163567769;
                bytes[15] = (byte) 3940;
                value = -1575085239;
                bytes[16] = (byte) 339985257;
                value = 1802520880;
                bytes[17] = (byte) 3438;
                value = 1731258699;
                bytes[18] = (byte) 103;
                value = 1366424303;
                bytes[19] = (byte) 2606;
                value = 206498399;
                bytes[20] = (byte) 98;
                value = -1266043732;
                bytes[21] = (byte) 361;
                value = 2053913226;
                bytes[22] = (byte) 31340;
                value = 1123866885;
                bytes[23] = (byte) 2195052;
                value = -592120789;
                bytes[24] = (byte) 113001;
                value = 1309367216;
                bytes[25] = (byte) 20458862;
                value = 2086186703;
                bytes[26] = (byte) 1043093351;
                value = 96611647;
                bytes[27] = (byte) 46;
                value = 2052016098;
                bytes[28] = (byte) 3913;
                value = -1665287258;
                bytes[29] = (byte) 2568046;
                value = -346584562;
                bytes[30] = (byte) 493547841;
                value = -940110086;
                bytes[31] = (byte) 819056;
                value = 1505997603;
                bytes[32] = (byte) 5744;
                value = 559877883;
                bytes[33] = (byte) 66;
                value = -1147019866;
                bytes[34] = (byte) 786986857;
                value = -60433644;
                bytes[35] = (byte) 66164588;
                value = -1339192462;
                bytes[36] = (byte) 360812;
                value = -1218915680;
                bytes[37] = (byte) 6007913;
                value = 1431158965;
                bytes[38] = (byte) 174702;
                value = 1507820592;
                bytes[39] = (byte) 359;
                value = -242587975;
                bytes[40] = (byte) 494675;
                value = 984807435;
                bytes[41] = (byte) 30053;
                value = -879736208;
                bytes[42] = (byte) 6514;
                value = -599772947;
                bytes[43] = (byte) 1847597174;
                value = 1771660226;
                bytes[44] = (byte) 105;
                value = -354009548;
                bytes[45] = (byte) 962147;
                value = -1722743119;
                bytes[46] = (byte) 613;
                value = -1183574065;
                bytes[47] = (byte) 5934;
                value = 778592958;
                bytes[48] = (byte) 95043;
                value = 261701144;
                bytes[49] = (byte) 255567;
                value = -981699437;
                bytes[50] = (byte) 1656633929;
                value = -1488180691;
                bytes[51] = (byte) 334;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; builds 18 bytes and returns a fresh String.
     */
    private static String decodeQCReferencePhone() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 18 slots, indices 0 through 17 each assigned once; 1063200579 contributes only
                // its low byte.
                byte[] bytes = new byte[18];
                value = 2044953231;
                bytes[0] = (byte) 255619153;
                value = 2126401158;
                bytes[1] = (byte) 1063200579;
                value = -1347290974;
                bytes[2] = (byte) 351;
                value = -719265402;
                bytes[3] = (byte) 3410;
                value = 1823641996;
                bytes[4] = (byte) 869;
                value = 1720939536;
                bytes[5] = (byte) 102;
                value = 1723802827;
                bytes[6] = (byte) 861901413;
                value = -2038093367;
                bytes[7] = (byte) 564218482;
                value = 1706446986;
                bytes[8] = (byte) 101;
                value = -235423873;
                bytes[9] = (byte) 31715182;
                value = 1117310326;
                bytes[10] = (byte) 68195;
                value = 1706403148;
                bytes[11] = (byte) 101;
                value = -1840916531;
                bytes[12] = (byte) 38344543;
                value = -1857894474;
                bytes[13] = (byte) 9296;
                value = -1391544608;
                bytes[14] = (byte) 1384;
                value = -958456840;
                bytes[15] = (byte) 52132975;
                value = -163351301;
                bytes[16] = (byte) 2017390;
                value = -1235539134;
                bytes[17] = (byte) 1493861;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; the other 52-byte decoder, with its own
     * literals, so its output is independent of the one above.
     */
    private static String decodeComAndroidVendingBillingInAppBillingServiceLUCK() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 52 slots, indices 0 through 51; 1410716772 and the rest keep only their lowest
                // eight bits.
                byte[] bytes = new byte[52];
                value = -2018928418;
                bytes[0] = (byte) 35563107;
                value = 547363834;
                bytes[1] = (byte) 8552559;
                value = 1238218193;
                bytes[2] = (byte) 1209197;
                value = -1757788524;
                bytes[3] = (byte) 302;
                value = -692663261;
                bytes[4] = (byte) 112572001;
                value = 384461049;
                bytes[5] = (byte) 366;
                value = -1473533752;
                bytes[6] = (byte) 1410716772;
                value = 149206764;
                bytes[7] = (byte) 1138;
                value = -739976233;
                bytes[8] = (byte) 55546735;
                value = -1077453101;
                bytes[9] = (byte) 1608757097;
                value = 986267128;
                bytes[10] = (byte) 7524;
                value = 1267562658;
                bytes[11] = (byte) 302;
                value = -1153626335;
                bytes[12] = (byte) 374;
                value = -1134419563;
                bytes[13] = (byte) 790136933;
                value = -2031351672;
                bytes[14] = (byte) 2158;
                value = 1693309634;
                bytes[15] = (byte) 100;
                value = -98134036;
                bytes[16] = (byte) 1024617;
                value = -152655217;
                bytes[17] = (byte) 3950;
                value = 1409500785;
                bytes[18] = (byte) 88093799;
                value = 656598016;
                bytes[19] = (byte) 160302;
                value = 1487700617;
                bytes[20] = (byte) 354;
                value = 296065492;
                bytes[21] = (byte) 1129;
                value = 347696180;
                bytes[22] = (byte) 1358188;
                value = -608192974;
                bytes[23] = (byte) 28802924;
                value = -693868279;
                bytes[24] = (byte) 14066793;
                value = 231768079;
                bytes[25] = (byte) 110;
                value = -1711695211;
                bytes[26] = (byte) 615;
                value = 891846236;
                bytes[27] = (byte) 445923118;
                value = 652186179;
                bytes[28] = (byte) 10190409;
                value = -2048078991;
                bytes[29] = (byte) 280861038;
                value = 1883358302;
                bytes[30] = (byte) 28737;
                value = -432362619;
                bytes[31] = (byte) 482825584;
                value = -601980716;
                bytes[32] = (byte) 880;
                value = -1455731448;
                bytes[33] = (byte) 709808962;
                value = 586863420;
                bytes[34] = (byte) 1146217;
                value = 2026958258;
                bytes[35] = (byte) 506739564;
                value = 1817163930;
                bytes[36] = (byte) 108;
                value = -897889341;
                bytes[37] = (byte) 1658729;
                value = 683099233;
                bytes[38] = (byte) 20846;
                value = 561200419;
                bytes[39] = (byte) 274023;
                value = 1394216760;
                bytes[40] = (byte) 83;
                value = -2058914613;
                bytes[41] = (byte) 1118026341;
                value = 1928445441;
                bytes[42] = (byte) 114;
                value = 129706127;
                bytes[43] = (byte) 3958;
                value = 1764365590;
                bytes[44] = (byte) 105;
                value = 1132101318;
                bytes[45] = (byte) 566050659;
                value = 2111392725;
                bytes[46] = (byte) 128869;
                value = -628389401;
                bytes[47] = (byte) 223790;
                value = -1253305250;
                bytes[48] = (byte) 46412;
                value = -581607439;
                bytes[49] = (byte) 14165;
                value = -188643205;
                bytes[50] = (byte) 128322627;
                value = 1070163709;
                bytes[51] = (byte) 130635;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss, reached through the key with the upper-case RO prefix; assembles 14
     * bytes.
     */
    private static String decodeROKernelQemu() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 14 slots, indices 0 through 13; 98169902 is cut to one byte by the cast.
                byte[] bytes = new byte[14];
                value = 1923916760;
                bytes[0] = (byte) 114;
                value = -1110579886;
                bytes[1] = (byte) 388719;
                value = 196339804;
                bytes[2] = (byte) 98169902;
                value = 1228696949;
                bytes[3] = (byte) 38396779;
                value = -568769057;
                bytes[4] = (byte) 227429;
                value = 384115554;
                bytes[5] = (byte) 2930;
                value = -609819996;
                bytes[6] = (byte) 878;
                value = -430533789;
                bytes[7] = (byte) 3685;
                value = -1654974303;
                bytes[8] = (byte) 161132;
                value = -1262592755;
                bytes[9] = (byte) 5922606;
                value = 1906512029;
                bytes[10] = (byte) 113;
                value = -1289189988;
                bytes[11] = (byte) 5733;
                value = 1303290037;
                bytes[12] = (byte) 621;
                value = -1900168510;
                bytes[13] = (byte) 18709365;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; builds 22 bytes and decodes them with the default charset.
     */
    private static String decodeComAndroidWpNetLog() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 22 slots, indices 0 through 21 each written once; 1112630113 keeps only its low
                // byte.
                byte[] bytes = new byte[22];
                value = -280219246;
                bytes[0] = (byte) 31365219;
                value = -1762272639;
                bytes[1] = (byte) 2415;
                value = 1478940672;
                bytes[2] = (byte) 361069;
                value = 204395233;
                bytes[3] = (byte) 12774702;
                value = -2069707070;
                bytes[4] = (byte) 1112630113;
                value = -832784515;
                bytes[5] = (byte) 27048302;
                value = 1284625361;
                bytes[6] = (byte) 612;
                value = 865398304;
                bytes[7] = (byte) 1650;
                value = -1376074593;
                bytes[8] = (byte) 1391;
                value = 272040356;
                bytes[9] = (byte) 68010089;
                value = 1144408365;
                bytes[10] = (byte) 279396;
                value = 12075843;
                bytes[11] = (byte) 46;
                value = 2009734820;
                bytes[12] = (byte) 119;
                value = 1799281688;
                bytes[13] = (byte) 28113776;
                value = 1903434827;
                bytes[14] = (byte) 3630;
                value = 297201589;
                bytes[15] = (byte) 72558;
                value = 375148808;
                bytes[16] = (byte) 357;
                value = -341597170;
                bytes[17] = (byte) 7540;
                value = -976916106;
                bytes[18] = (byte) 414756398;
                value = -355018570;
                bytes[19] = (byte) 7695212;
                value = 1507587160;
                bytes[20] = (byte) 92015;
                value = -759986110;
                bytes[21] = (byte) 107879;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 13 bytes and returns a new String per call.
     */
    private static String decodeRoDebuggable() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 13 slots, indices 0 through 12; values like 1192115300 are narrowed before
                // storing.
                byte[] bytes = new byte[13];
                value = 699355364;
                bytes[0] = (byte) 349677682;
                value = 1844064718;
                bytes[1] = (byte) 879;
                value = -1951790283;
                bytes[2] = (byte) 558;
                value = -1910736695;
                bytes[3] = (byte) 1192115300;
                value = 348832328;
                bytes[4] = (byte) 2661;
                value = -1872592021;
                bytes[5] = (byte) 36962;
                value = 1565555187;
                bytes[6] = (byte) 373;
                value = 1895422405;
                bytes[7] = (byte) 29615975;
                value = -1930020002;
                bytes[8] = (byte) 1127;
                value = -1727654754;
                bytes[9] = (byte) 626785;
                value = 122218016;
                bytes[10] = (byte) 7638626;
                value = 1920165186;
                bytes[11] = (byte) 937580;
                value = 1390725701;
                bytes[12] = (byte) 2716261;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda on a miss; builds 19 bytes by per-index narrowing.
     */
    private static String decodeComBaseappfullFwd() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 19 slots, indices 0 through 18 each assigned once; 118569313 contributes only
                // its lowest eight bits.
                byte[] bytes = new byte[19];
                value = -432366184;
                bytes[0] = (byte) 3683;
                value = -774653966;
                bytes[1] = (byte) 27502447;
                value = 920035796;
                bytes[2] = (byte) 877;
                value = 599308615;
                bytes[3] = (byte) 585262;
                value = -343133923;
                bytes[4] = (byte) 30873698;
                value = 457579301;
                bytes[5] = (byte) 111713;
                value = -432412869;
                bytes[6] = (byte) 117875;
                value = -892610740;
                bytes[7] = (byte) 25957;
                value = -500749269;
                bytes[8] = (byte) 118569313;
                value = 1415324897;
                bytes[9] = (byte) 86384;
                value = -1776544531;
                bytes[10] = (byte) 153712;
                value = 376432642;
                bytes[11] = (byte) 358;
                value = -1218634878;
                bytes[12] = (byte) 2933;
                value = -307056614;
                bytes[13] = (byte) 15212;
                value = -234328937;
                bytes[14] = (byte) 15861868;
                value = -177971851;
                bytes[15] = (byte) 8041006;
                value = -1716348581;
                bytes[16] = (byte) 614;
                value = 2010314774;
                bytes[17] = (byte) 119;
                value = -691407656;
                bytes[18] = (byte) 27492;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 9 bytes and decodes them with the platform default
     * charset.
     */
    private static String decodeRoSecure() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 9 slots, indices 0 through 8; 68686693 keeps only its low byte once cast.
                byte[] bytes = new byte[9];
                value = 468604273;
                bytes[0] = (byte) 57202;
                value = -47776356;
                bytes[1] = (byte) 1036911;
                value = 1347992277;
                bytes[2] = (byte) 1316398;
                value = 605002981;
                bytes[3] = (byte) 9453171;
                value = -697979393;
                bytes[4] = (byte) 54885;
                value = -1597615597;
                bytes[5] = (byte) 20579;
                value = -853714165;
                bytes[6] = (byte) 210037;
                value = -2144899516;
                bytes[7] = (byte) 67189618;
                value = 1098987095;
                bytes[8] = (byte) 68686693;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; builds 18 bytes and returns a fresh String.
     */
    private static String decodeComBlackmartalpha() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 18 slots, indices 0 through 17 each written once; 1349646945 reduces to a single
                // byte.
                byte[] bytes = new byte[18];
                value = -730397299;
                bytes[0] = (byte) 891142499;
                value = 1390355417;
                bytes[1] = (byte) 10607;
                value = 1555753833;
                bytes[2] = (byte) 194469229;
                value = -1188701486;
                bytes[3] = (byte) 379182;
                value = 14391439;
                bytes[4] = (byte) 224866;
                value = -2051945165;
                bytes[5] = (byte) 8556;
                value = 740646791;
                bytes[6] = (byte) 353;
                value = -1444362684;
                bytes[7] = (byte) 5567587;
                value = 229620649;
                bytes[8] = (byte) 875;
                value = -1688403565;
                bytes[9] = (byte) 621;
                value = -350718624;
                bytes[10] = (byte) 240737;
                value = 1396619563;
                bytes[11] = (byte) 10911090;
                value = 155667426;
                bytes[12] = (byte) 38004;
                value = 1277320453;
                bytes[13] = (byte) 609;
                value = 764946953;
                bytes[14] = (byte) 364;
                value = 951589054;
                bytes[15] = (byte) 29040;
                value = -427419869;
                bytes[16] = (byte) 3688;
                value = -1595673406;
                bytes[17] = (byte) 1349646945;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; with 2 assignments, one of the two shortest decoders.
     */
    private static String decodeRw() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 2 slots, indices 0 and 1; 1984525938 keeps only its low eight bits.
                byte[] bytes = new byte[2];
                value = -325915420;
                bytes[0] = (byte) 1984525938;
                value = 1971681221;
                bytes[1] = (byte) 7701879;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Builds 21 bytes by the same narrowing pattern and returns a new String per call.
     */
    private static String decodeComCharlesLpoqasert() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 21 slots, indices 0 through 20 each assigned once; 1324175218 contributes only
                // its low byte.
                byte[] bytes = new byte[21];
                value = 1353474319;
                bytes[0] = (byte) 165219;
                value = 800555580;
                bytes[1] = (byte) 24431;
                value = 646887112;
                bytes[2] = (byte) 5053805;
                value = 599881158;
                bytes[3] = (byte) 292910;
                value = 834693959;
                bytes[4] = (byte) 99;
                value = -1448965295;
                bytes[5] = (byte) 10856;
                value = 866829069;
                bytes[6] = (byte) 1693025;
                value = 1383252194;
                bytes[7] = (byte) 21106;
                value = -1212783728;
                bytes[8] = (byte) 94060;
                value = -967670893;
                bytes[9] = (byte) 3173;
                value = -238084913;
                bytes[10] = (byte) 15475;
                value = 358707662;
                bytes[11] = (byte) 175150;
                value = 85276198;
                bytes[12] = (byte) 666220;
                value = 467431608;
                bytes[13] = (byte) 1825904;
                value = -793910302;
                bytes[14] = (byte) 427375;
                value = 716497642;
                bytes[15] = (byte) 1399409;
                value = 722232088;
                bytes[16] = (byte) 1377;
                value = 779013734;
                bytes[17] = (byte) 371;
                value = 853598898;
                bytes[18] = (byte) 101;
                value = -1646616860;
                bytes[19] = (byte) 1324175218;
                value = 427072202;
                bytes[20] = (byte) 6516;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; assembles 11 bytes, shorter than the 18-byte decoder
     * behind the similarly named key.
     */
    private static String decodeSDKGPhone() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 11 slots, indices 0 through 10; 1536383839 is narrowed by the cast like every
                // other literal.
                byte[] bytes = new byte[11];
                value = 1000298612;
                bytes[0] = (byte) 1907;
                value = 1514873722;
                bytes[1] = (byte) 739684;
                value = 1423625581;
                bytes[2] = (byte) 86891;
                value = -413796662;
                bytes[3] = (byte) 947551;
                value = -1532173947;
                bytes[4] = (byte) 337255;
                value = -914434297;
                bytes[5] = (byte) 211283312;
                value = -1993994996;
                bytes[6] = (byte) 71905384;
                value = 1332443624;
                bytes[7] = (byte) 650607;
                value = -1061728002;
                bytes[8] = (byte) 98670;
                value = 1234463925;
                bytes[9] = (byte) 4709;
                value = -1222199617;
                bytes[10] = (byte) 1536383839;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; builds 22 bytes and decodes them with the default charset.
     */
    private static String decodeComChelpusLackypatch() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 22 slots, indices 0 through 21 each written once; 215643499 keeps only its
                // lowest eight bits.
                byte[] bytes = new byte[22];
                value = -584289954;
                bytes[0] = (byte) 452963;
                value = 1896736602;
                bytes[1] = (byte) 231535;
                value = -52785838;
                bytes[2] = (byte) 32365;
                value = -1516300477;
                bytes[3] = (byte) 21708334;
                value = 138775781;
                bytes[4] = (byte) 135523;
                value = -297454479;
                bytes[5] = (byte) 31230568;
                value = -82630002;
                bytes[6] = (byte) 2056805;
                value = 1816359658;
                bytes[7] = (byte) 108;
                value = 471620680;
                bytes[8] = (byte) 112;
                value = -856828149;
                bytes[9] = (byte) 3357557;
                value = 1077715869;
                bytes[10] = (byte) 134714483;
                value = 12261143;
                bytes[11] = (byte) 95790;
                value = 455528034;
                bytes[12] = (byte) 111212;
                value = -1171509102;
                bytes[13] = (byte) 24402017;
                value = 746392859;
                bytes[14] = (byte) 355;
                value = -844671312;
                bytes[15] = (byte) 215643499;
                value = 2086204096;
                bytes[16] = (byte) 4074617;
                value = -440283576;
                bytes[17] = (byte) 14704;
                value = -1332147672;
                bytes[18] = (byte) 353;
                value = 488047405;
                bytes[19] = (byte) 116;
                value = -619026394;
                bytes[20] = (byte) 7011;
                value = -1270760385;
                bytes[21] = (byte) 360;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda on a miss; assembles 5 bytes and returns a fresh String.
     */
    private static String decodeSbin() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 5 slots, indices 0 through 4; 1295527778 contributes only its low byte.
                byte[] bytes = new byte[5];
                value = -1339424012;
                bytes[0] = (byte) 184721455;
                value = -170809548;
                bytes[1] = (byte) 257759859;
                value = -1703911740;
                bytes[2] = (byte) 1295527778;
                value = 1102107248;
                bytes[3] = (byte) 2152553;
                value = 1591483183;
                bytes[4] = (byte) 12142;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; builds 24 bytes, a separate decoder from the 22-byte one above with
     * a similar name.
     */
    private static String decodeComChelpusLuckypatcher() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 24 slots, indices 0 through 23 each assigned once; 714452336 is cut to one byte.
                byte[] bytes = new byte[24];
                value = -577969266;
                bytes[0] = (byte) 14179;
                value = -1975591380;
                bytes[1] = (byte) 4530031;
                value = 372922072;
                bytes[2] = (byte) 23307629;
                value = 852596596;
                bytes[3] = (byte) 6660910;
                value = 1553184315;
                bytes[4] = (byte) 97074019;
                value = 1906141248;
                bytes[5] = (byte) 7445864;
                value = -1720150486;
                bytes[6] = (byte) 613;
                value = 491480129;
                bytes[7] = (byte) 239980;
                value = -1437157952;
                bytes[8] = (byte) 714452336;
                value = 1381846210;
                bytes[9] = (byte) 84341;
                value = 2134504711;
                bytes[10] = (byte) 65139;
                value = -2146727648;
                bytes[11] = (byte) 131118;
                value = -748314854;
                bytes[12] = (byte) 6764;
                value = -655139463;
                bytes[13] = (byte) 56872309;
                value = 1344385512;
                bytes[14] = (byte) 10503011;
                value = 1801761955;
                bytes[15] = (byte) 107;
                value = 1889352890;
                bytes[16] = (byte) 14760569;
                value = 1578221664;
                bytes[17] = (byte) 1541232;
                value = 569401816;
                bytes[18] = (byte) 2224225;
                value = -260775729;
                bytes[19] = (byte) 61556;
                value = -903508712;
                bytes[20] = (byte) 3311971;
                value = -1214289884;
                bytes[21] = (byte) 12033896;
                value = 25720407;
                bytes[22] = (byte) 1607525;
                value = -1312221285;
                bytes[23] = (byte) 11378;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; assembles 6 bytes by per-index narrowing.
     */
    private static String decodeSbinSlash() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 6 slots, indices 0 through 5; 104639342 keeps only its low byte once cast.
                byte[] bytes = new byte[6];
                value = 794631784;
                bytes[0] = (byte) 47;
                value = 309537121;
                bytes[1] = (byte) 4723;
                value = -181484374;
                bytes[2] = (byte) 8034146;
                value = 1774565830;
                bytes[3] = (byte) 105;
                value = 837114743;
                bytes[4] = (byte) 104639342;
                value = 1317783665;
                bytes[5] = (byte) 80431;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss, reached through the key spelled with an underscore suffix; builds 16
     * bytes.
     */
    private static String decodeComCihGameCih() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 16 slots, indices 0 through 15 each written once; 2103557731 reduces to its
                // lowest eight bits.
                byte[] bytes = new byte[16];
                value = -87851834;
                bytes[0] = (byte) 2103557731;
                value = -823717153;
                bytes[1] = (byte) 1735625071;
                value = 840284107;
                bytes[2] = (byte) 820589;
                value = -390426356;
                bytes[3] = (byte) 14894;
                value = 833426010;
                bytes[4] = (byte) 99;
                value = 1532077665;
                bytes[5] = (byte) 1496169;
                value = 241752127;
                bytes[6] = (byte) 3688;
                value = -1954073139;
                bytes[7] = (byte) 558;
                value = -1305242818;
                bytes[8] = (byte) 91239;
                value = 630750596;
                bytes[9] = (byte) 157687649;
                value = 672884501;
                bytes[10] = (byte) 41069;
                value = -1318277109;
                bytes[11] = (byte) 363365;
                value = -874501958;
                bytes[12] = (byte) 1631;
                value = -875393921;
                bytes[13] = (byte) 106861667;
                value = -651512602;
                bytes[14] = (byte) 28464489;
                value = 191721889;
                bytes[15] = (byte) 47930472;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; the other 2-byte decoder, with literals independent of the
     * first.
     */
    private static String decodeSu() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 2 slots, indices 0 and 1; 12403 is narrowed to its low byte like the larger
                // literals.
                byte[] bytes = new byte[2];
                value = 1625752747;
                bytes[0] = (byte) 12403;
                value = -950611529;
                bytes[1] = (byte) 3189;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 27 bytes and decodes them with the platform default
     * charset.
     */
    private static String decodeComDimonvideoLuckypatcher() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 27 slots, indices 0 through 26; 1975998307 contributes only one byte.
                byte[] bytes = new byte[27];
                value = -342970681;
                bytes[0] = (byte) 1975998307;
                value = -137624353;
                bytes[1] = (byte) 2078671471;
                value = -676013058;
                bytes[2] = (byte) 7068269;
                value = 1610801404;
                bytes[3] = (byte) 393262;
                value = -1975311102;
                bytes[4] = (byte) 1132644;
                value = 1505010488;
                bytes[5] = (byte) 45929;
                value = -1402090671;
                bytes[6] = (byte) 44141;
                value = 100463482;
                bytes[7] = (byte) 12557935;
                value = 1474008725;
                bytes[8] = (byte) 89966;
                value = 1806829312;
                bytes[9] = (byte) 3446;
                value = 2132607817;
                bytes[10] = (byte) 266575977;
                value = -1250089405;
                bytes[11] = (byte) 190304868;
                value = -2129710699;
                bytes[12] = (byte) 541314149;
                value = 465742940;
                bytes[13] = (byte) 111;
                value = -1397045948;
                bytes[14] = (byte) 11054;
                value = -1699319484;
                bytes[15] = (byte) 79212;
                value = -1317415073;
                bytes[16] = (byte) 2907765;
                value = 836492445;
                bytes[17] = (byte) 99;
                value = 674420516;
                bytes[18] = (byte) 1317227;
                value = -1004635677;
                bytes[19] = (byte) 200825;
                value = -1682382677;
                bytes[20] = (byte) 5102704;
                value = 433642690;
                bytes[21] = (byte) 216821345;
                value = 66535583;
                bytes[22] = (byte) 16244;
                value = 454729055;
                bytes[23] = (byte) 867;
                value = -1818043851;
                bytes[24] = (byte) 38701928;
                value = -1244699273;
                bytes[25] = (byte) 11915109;
                value = 1841858138;
                bytes[26] = (byte) 7026;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda on a miss; builds 8 bytes and returns a new String.
     */
    private static String decodeSuBin() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 8 slots, indices 0 through 7 each assigned once; 4675375 keeps only its low
                // eight bits.
                byte[] bytes = new byte[8];
                value = -1901175194;
                bytes[0] = (byte) 4675375;
                value = 1945552970;
                bytes[1] = (byte) 115;
                value = 24493527;
                bytes[2] = (byte) 373;
                value = -887571285;
                bytes[3] = (byte) 3327535;
                value = 925393481;
                bytes[4] = (byte) 3614818;
                value = -1165384283;
                bytes[5] = (byte) 3056233;
                value = -1714562227;
                bytes[6] = (byte) 314990;
                value = -1147689824;
                bytes[7] = (byte) 96047;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 26 bytes by the shared narrowing pattern.
     */
    private static String decodeComDvMarketmodInstaller() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 26 slots, indices 0 through 25; 932878126 is narrowed before storing.
                byte[] bytes = new byte[26];
                value = 814368307;
                bytes[0] = (byte) 50898019;
                value = -1708261443;
                bytes[1] = (byte) 315759;
                value = -1764066801;
                bytes[2] = (byte) 2413;
                value = -563454790;
                bytes[3] = (byte) 932878126;
                value = -1684879049;
                bytes[4] = (byte) 5097828;
                value = -687588574;
                bytes[5] = (byte) 28182646;
                value = 2009432251;
                bytes[6] = (byte) 502358062;
                value = 1043413210;
                bytes[7] = (byte) 521706605;
                value = -63911744;
                bytes[8] = (byte) 129121;
                value = 1841903900;
                bytes[9] = (byte) 7026;
                value = 874473138;
                bytes[10] = (byte) 54654571;
                value = 1710414338;
                bytes[11] = (byte) 101;
                value = 61219485;
                bytes[12] = (byte) 116;
                value = 460728561;
                bytes[13] = (byte) 109;
                value = -1179780699;
                bytes[14] = (byte) 380271;
                value = -281886519;
                bytes[15] = (byte) 2006540388;
                value = -13917467;
                bytes[16] = (byte) 267565614;
                value = 1087530124;
                bytes[17] = (byte) 8297;
                value = 1845672055;
                bytes[18] = (byte) 110;
                value = -1244811719;
                bytes[19] = (byte) 11635;
                value = -1756900047;
                bytes[20] = (byte) 2420;
                value = 1503158266;
                bytes[21] = (byte) 91745;
                value = 1706477169;
                bytes[22] = (byte) 416620;
                value = 1816030340;
                bytes[23] = (byte) 7093868;
                value = -1235052195;
                bytes[24] = (byte) 47811173;
                value = -1049463059;
                bytes[25] = (byte) 49522;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; builds 7 bytes and returns a fresh String.
     */
    private static String decodeSystem() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 7 slots, indices 0 through 6 each written once; 62945139 contributes only its
                // low byte.
                byte[] bytes = new byte[7];
                value = -1670857071;
                bytes[0] = (byte) 2562607;
                value = -266478356;
                bytes[1] = (byte) 62945139;
                value = -1482847306;
                bytes[2] = (byte) 2681;
                value = -830838432;
                bytes[3] = (byte) 1651;
                value = 517531660;
                bytes[4] = (byte) 1010804;
                value = 966060237;
                bytes[5] = (byte) 3685;
                value = 114590754;
                bytes[6] = (byte) 109;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 14 bytes and decodes them with the default charset.
     */
    private static String decodeComKingoRoot() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 14 slots, indices 0 through 13; 16314723 keeps only its lowest eight bits.
                byte[] bytes = new byte[14];
                value = 2088284651;
                bytes[0] = (byte) 16314723;
                value = 1035131843;
                bytes[1] = (byte) 16173935;
                value = 1562074172;
                bytes[2] = (byte) 95341;
                value = -1512661241;
                bytes[3] = (byte) 1326;
                value = -685806716;
                bytes[4] = (byte) 14098283;
                value = -851638545;
                bytes[5] = (byte) 1641;
                value = 10938064;
                bytes[6] = (byte) 2670;
                value = 682678778;
                bytes[7] = (byte) 10666855;
                value = -891411046;
                bytes[8] = (byte) 25967;
                value = 992896744;
                bytes[9] = (byte) 15150;
                value = -2010192581;
                bytes[10] = (byte) 4462450;
                value = -1251840120;
                bytes[11] = (byte) 11887215;
                value = -954476131;
                bytes[12] = (byte) 203887;
                value = 387508366;
                bytes[13] = (byte) 756852;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; builds 11 bytes, the base from which the longer related
     * decoders below are separate.
     */
    private static String decodeSystemBin() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 11 slots, indices 0 through 10 each assigned once; 1490383725 reduces to a
                // single byte.
                byte[] bytes = new byte[11];
                value = -1791819777;
                bytes[0] = (byte) 611119;
                value = 751137719;
                bytes[1] = (byte) 2934131;
                value = -1283899039;
                bytes[2] = (byte) 45945;
                value = 1805572995;
                bytes[3] = (byte) 3443;
                value = 1574640360;
                bytes[4] = (byte) 787320180;
                value = -2053853142;
                bytes[5] = (byte) 8549;
                value = -1314199845;
                bytes[6] = (byte) 1490383725;
                value = 2038227523;
                bytes[7] = (byte) 3887;
                value = 320290798;
                bytes[8] = (byte) 610;
                value = 765086084;
                bytes[9] = (byte) 46697;
                value = -1314380357;
                bytes[10] = (byte) 745146734;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 21 bytes and returns a new String per call.
     */
    private static String decodeComKingrootKinguser() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 21 slots, indices 0 through 20; 1811704942 keeps only its low byte once cast.
                byte[] bytes = new byte[21];
                value = -1961093215;
                bytes[0] = (byte) 4451;
                value = 1399798411;
                bytes[1] = (byte) 21359;
                value = 1834627179;
                bytes[2] = (byte) 109;
                value = -451456127;
                bytes[3] = (byte) 117294;
                value = 523605264;
                bytes[4] = (byte) 15979;
                value = 1764128269;
                bytes[5] = (byte) 105;
                value = -671557412;
                bytes[6] = (byte) 1811704942;
                value = 1973410290;
                bytes[7] = (byte) 30834535;
                value = 1913198525;
                bytes[8] = (byte) 114;
                value = -1208246823;
                bytes[9] = (byte) 367;
                value = 1478406591;
                bytes[10] = (byte) 369601647;
                value = 15231900;
                bytes[11] = (byte) 116;
                value = 1170747019;
                bytes[12] = (byte) 4573230;
                value = -1030006591;
                bytes[13] = (byte) 1594219;
                value = 2108057161;
                bytes[14] = (byte) 8041;
                value = -711795644;
                bytes[15] = (byte) 6998382;
                value = -293634658;
                bytes[16] = (byte) 1000333159;
                value = 1940720280;
                bytes[17] = (byte) 3701;
                value = 250083251;
                bytes[18] = (byte) 1907;
                value = -1288852240;
                bytes[19] = (byte) 5733;
                value = 1759854224;
                bytes[20] = (byte) 13426;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda on a miss; builds 17 bytes by per-index narrowing.
     */
    private static String decodeSystemBinExt() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 17 slots, indices 0 through 16 each written once; 1971798382 contributes only
                // its lowest eight bits.
                byte[] bytes = new byte[17];
                value = -1072429583;
                bytes[0] = (byte) 100704303;
                value = -1407359179;
                bytes[1] = (byte) 180475507;
                value = -1774895933;
                bytes[2] = (byte) 19688057;
                value = -1025058416;
                bytes[3] = (byte) 24947;
                value = -937238808;
                bytes[4] = (byte) 1678864244;
                value = 1285604954;
                bytes[5] = (byte) 613;
                value = 2061117435;
                bytes[6] = (byte) 15725;
                value = -1829111515;
                bytes[7] = (byte) 2351;
                value = -1118444783;
                bytes[8] = (byte) 397065314;
                value = 2076289014;
                bytes[9] = (byte) 2027625;
                value = -351370532;
                bytes[10] = (byte) 1971798382;
                value = 617338855;
                bytes[11] = (byte) 37679;
                value = 722660163;
                bytes[12] = (byte) 176430;
                value = 1822478178;
                bytes[13] = (byte) 869;
                value = -2131662630;
                bytes[14] = (byte) 16504;
                value = -1185033332;
                bytes[15] = (byte) 3037044;
                value = -1751311146;
                bytes[16] = (byte) 303;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; assembles 27 bytes, separate from the 35-byte decoder behind the
     * related longer key.
     */
    private static String decodeComKoushikduttaRommanager() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 27 slots, indices 0 through 26; 1520263267 is cut to one byte by the cast.
                byte[] bytes = new byte[27];
                value = -1254440761;
                bytes[0] = (byte) 1520263267;
                value = -1637964930;
                bytes[1] = (byte) 332125295;
                value = -527208750;
                bytes[2] = (byte) 1839725;
                value = -1738753656;
                bytes[3] = (byte) 19502;
                value = -1850904864;
                bytes[4] = (byte) 298347;
                value = 1924648532;
                bytes[5] = (byte) 58735;
                value = 757888444;
                bytes[6] = (byte) 2960501;
                value = 965966430;
                bytes[7] = (byte) 115;
                value = 1995879238;
                bytes[8] = (byte) 249484904;
                value = -1956017884;
                bytes[9] = (byte) 35689;
                value = 158021339;
                bytes[10] = (byte) 2411;
                value = -1624467250;
                bytes[11] = (byte) 325988;
                value = -747604499;
                bytes[12] = (byte) 13856885;
                value = 248419437;
                bytes[13] = (byte) 30324;
                value = 756393795;
                bytes[14] = (byte) 47274612;
                value = 578497927;
                bytes[15] = (byte) 144624481;
                value = 1892572165;
                bytes[16] = (byte) 3696430;
                value = 1919860691;
                bytes[17] = (byte) 114;
                value = -248001749;
                bytes[18] = (byte) 123503;
                value = -843420096;
                bytes[19] = (byte) 1645;
                value = -353019010;
                bytes[20] = (byte) 61592941;
                value = 1850978492;
                bytes[21] = (byte) 14460769;
                value = 319131088;
                bytes[22] = (byte) 9972846;
                value = -1801961422;
                bytes[23] = (byte) 152161;
                value = -433139832;
                bytes[24] = (byte) 7542631;
                value = -1297345453;
                bytes[25] = (byte) 357;
                value = -490784495;
                bytes[26] = (byte) 29720178;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its read method's lambda on a miss; builds 21 bytes and decodes them with the
     * platform default charset.
     */
    private static String decodeSystemBinFailsafe() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 21 slots, indices 0 through 20 each assigned once; 1995236713 keeps only its low
                // byte.
                byte[] bytes = new byte[21];
                value = -1511633787;
                bytes[0] = (byte) 1327;
                value = -376343756;
                bytes[1] = (byte) 15307123;
                value = 1581560670;
                bytes[2] = (byte) 377;
                value = -1921354944;
                bytes[3] = (byte) 9271923;
                value = -556865715;
                bytes[4] = (byte) 233631348;
                value = 1234642465;
                bytes[5] = (byte) 4709;
                value = 1136980406;
                bytes[6] = (byte) 284245101;
                value = -731946919;
                bytes[7] = (byte) 27183;
                value = 464783044;
                bytes[8] = (byte) 232391522;
                value = -304493869;
                bytes[9] = (byte) 1995236713;
                value = -2120032909;
                bytes[10] = (byte) 4247918;
                value = -1332591129;
                bytes[11] = (byte) 92574255;
                value = 724872731;
                bytes[12] = (byte) 1382;
                value = -1408889821;
                bytes[13] = (byte) 90189921;
                value = -760836832;
                bytes[14] = (byte) 110441577;
                value = 1633758055;
                bytes[15] = (byte) 204219756;
                value = -833380977;
                bytes[16] = (byte) 1690227;
                value = -1027360880;
                bytes[17] = (byte) 24929;
                value = -1717062500;
                bytes[18] = (byte) 614;
                value = -731567112;
                bytes[19] = (byte) 54373;
                value = 116586977;
                bytes[20] = (byte) 28463;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; at 35 bytes, the longest decoder apart from the two 52-byte ones.
     */
    private static String decodeComKoushikduttaRommanagerLicense() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 35 slots, indices 0 through 34; 1723772261 and the other wide literals each
                // reduce to one byte.
                byte[] bytes = new byte[35];
                value = -211589499;
                bytes[0] = (byte) 62307;
                value = 732653278;
                bytes[1] = (byte) 366326639;
                value = -910938928;
                bytes[2] = (byte) 12909;
                value = 1336951995;
                bytes[3] = (byte) 334237998;
                value = -1694605919;
                bytes[4] = (byte) 619;
                value = -344400381;
                bytes[5] = (byte) 7535;
                value = -682242487;
                bytes[6] = (byte) 3445;
                value = 329017991;
                bytes[7] = (byte) 627;
                value = -1708745754;
                bytes[8] = (byte) 616;
                value = -801662400;
                bytes[9] = (byte) 54582889;
                value = -1921076389;
                bytes[10] = (byte) 296736363;
                value = 2022065728;
                bytes[11] = (byte) 493668;
                value = 457763839;
                bytes[12] = (byte) 894069;
                value = 1554013464;
                bytes[13] = (byte) 24281460;
                value = -61958036;
                bytes[14] = (byte) 516724;
                value = -1811965862;
                bytes[15] = (byte) 38796897;
                value = -1573769544;
                bytes[16] = (byte) 10629678;
                value = -154429863;
                bytes[17] = (byte) 2021746;
                value = 326660050;
                bytes[18] = (byte) 1276015;
                value = 459533042;
                bytes[19] = (byte) 109;
                value = -1226869626;
                bytes[20] = (byte) 365;
                value = -1835403760;
                bytes[21] = (byte) 153722721;
                value = 1387154890;
                bytes[22] = (byte) 43348590;
                value = 2002727082;
                bytes[23] = (byte) 15646305;
                value = 585953277;
                bytes[24] = (byte) 71527;
                value = 724429392;
                bytes[25] = (byte) 1381;
                value = 2094834444;
                bytes[26] = (byte) 127858;
                value = -460230105;
                bytes[27] = (byte) 1872430;
                value = 1231841879;
                bytes[28] = (byte) 18796;
                value = -1309858126;
                bytes[29] = (byte) 364393;
                value = -228407436;
                bytes[30] = (byte) 7942499;
                value = -847422774;
                bytes[31] = (byte) 1723772261;
                value = 2061726964;
                bytes[32] = (byte) 1006702;
                value = 413591183;
                bytes[33] = (byte) 807795;
                value = -49915965;
                bytes[34] = (byte) 1036389;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader on a miss; assembles 12 bytes and returns a fresh String.
     */
    private static String decodeSystemBinSlash() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 12 slots, indices 0 through 11 each written once; 216631667 contributes only its
                // lowest eight bits.
                byte[] bytes = new byte[12];
                value = -2047442776;
                bytes[0] = (byte) 1071;
                value = -49384907;
                bytes[1] = (byte) 518259;
                value = -1639968518;
                bytes[2] = (byte) 633;
                value = -828860620;
                bytes[3] = (byte) 216631667;
                value = -1091660945;
                bytes[4] = (byte) 391028;
                value = -318124891;
                bytes[5] = (byte) 124276325;
                value = 1204663759;
                bytes[6] = (byte) 147053;
                value = -756018322;
                bytes[7] = (byte) 3375;
                value = 1743663462;
                bytes[8] = (byte) 13622370;
                value = -326184181;
                bytes[9] = (byte) 7751529;
                value = -182750988;
                bytes[10] = (byte) 2007918;
                value = -1719759086;
                bytes[11] = (byte) 4911;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called on a cache miss; builds 26 bytes by the shared narrowing pattern.
     */
    private static String decodeComKoushikduttaSuperuser() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 26 slots, indices 0 through 25; 1347072882 keeps only its low byte once cast.
                byte[] bytes = new byte[26];
                value = 1818341703;
                bytes[0] = (byte) 867;
                value = -1022657238;
                bytes[1] = (byte) 1597807;
                value = 1839248798;
                bytes[2] = (byte) 109;
                value = 194291621;
                bytes[3] = (byte) 46;
                value = 622516291;
                bytes[4] = (byte) 37995;
                value = 1423186654;
                bytes[5] = (byte) 711593327;
                value = -934848344;
                bytes[6] = (byte) 820341;
                value = -1031441971;
                bytes[7] = (byte) 815881331;
                value = 1607349901;
                bytes[8] = (byte) 100459368;
                value = -1795576542;
                bytes[9] = (byte) 78105961;
                value = -1730794657;
                bytes[10] = (byte) 320521579;
                value = 946228495;
                bytes[11] = (byte) 231012;
                value = -219384381;
                bytes[12] = (byte) 15920245;
                value = 1769212823;
                bytes[13] = (byte) 26996;
                value = 1948995672;
                bytes[14] = (byte) 116;
                value = 410641880;
                bytes[15] = (byte) 97;
                value = -1954288069;
                bytes[16] = (byte) 558;
                value = -837916897;
                bytes[17] = (byte) 422003;
                value = -1159151865;
                bytes[18] = (byte) 373;
                value = -1277880562;
                bytes[19] = (byte) 188567920;
                value = -960125347;
                bytes[20] = (byte) 208427621;
                value = 149198050;
                bytes[21] = (byte) 1138;
                value = 1111349241;
                bytes[22] = (byte) 1085301;
                value = -798950500;
                bytes[23] = (byte) 437002099;
                value = 981674599;
                bytes[24] = (byte) 479333;
                value = -1600821531;
                bytes[25] = (byte) 1347072882;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Called from its reader's lambda on a miss; assembles 27 bytes and decodes them with the
     * default charset.
     */
    private static String decodeSystemProperties() {
        return new Object() {
            int value;

            @Override
            public String toString() {
                // 27 slots, indices 0 through 26 each assigned once; 1062270569 is narrowed to a
                // single byte.
                byte[] bytes = new byte[27];
                value = 669389964;
                bytes[0] = (byte) 163425;
                value = 319106525;
                bytes[1] = (byte) 9972078;
                value = 567513289;
                bytes[2] = (byte) 283756644;
                value = 25615537;
                bytes[3] = (byte) 400242;
                value = 938557731;
                bytes[4] = (byte) 111;
                value = 2124541138;
                bytes[5] = (byte) 1062270569;
                value = -1304232193;
                bytes[6] = (byte) 356;
                value = -880372917;
                bytes[7] = (byte) 814;
                value = 98754371;
                bytes[8] = (byte) 192879;
                value = 445539681;
                bytes[9] = (byte) 54387;
                value = -275285733;
                bytes[10] = (byte) 122670;
                value = -1700104112;
                bytes[11] = (byte) 316755;
                value = -1483508246;
                bytes[12] = (byte) 2681;
                value = -589873773;
                bytes[13] = (byte) 883;
                value = 1195013811;
                bytes[14] = (byte) 36468;
                value = -1556939507;
                bytes[15] = (byte) 83557;
                value = -1947920970;
                bytes[16] = (byte) 586761581;
                value = 621415246;
                bytes[17] = (byte) 75856;
                value = -1446495638;
                bytes[18] = (byte) 10866;
                value = 499760148;
                bytes[19] = (byte) 488047;
                value = -1649205823;
                bytes[20] = (byte) 661440368;
                value = -861802221;
                bytes[21] = (byte) 1637;
                value = 577956681;
                bytes[22] = (byte) 8818;
                value = 2120643488;
                bytes[23] = (byte) 265080436;
                value = 1362532497;
                bytes[24] = (byte) 332649;
                value = 785101483;
                bytes[25] = (byte) 5989;
                value = -1398872260;
                bytes[26] = (byte) 5656435;
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * A single-method interface, so each read method can pass its decoder as a lambda; lookup
     * calls load only on a miss, which keeps decoding from running when the cache already holds a
     * value.
     */
    @FunctionalInterface
    public interface StringSupplier<V> {
        V load();
    }

    /**
     * Serves only as the key type for the cache map; each read method passes exactly one constant.
     * HashMap hashes the enum instances themselves, so the order of constants here does not affect
     * lookups.
     */
    private enum Property {
        GoogleSDKGPhone,
        UserReleaseKeys,
        Google,
        SDKGPhone,
        GoogleLowercase,
        Generic,
        Unknown,
        GoogleSDK,
        Emulator,
        AndroidSDKBuildForX86,
        QCReferencePhone,
        Xiaomi,
        Genymotion,
        Build2,
        ROKernelQemu,
        Bluestacks,
        SystemProperties,
        PropCmd,
        Get,
        Aes,
        AesCbcPkc5Padding,
        ComNoshufouAndroidSu,
        ComNoshufouAndroidSuElite,
        EuChainfireSupersu,
        ComKoushikduttaSuperuser,
        ComThirdpartySuperuser,
        ComYellowesSu,
        ComTopjohnwuMagisk,
        ComKingrootKinguser,
        ComKingoRoot,
        ComSmedialinkOneclickroot,
        ComZhiqupkRootGlobal,
        ComAlephzainFramaroot,
        ComKoushikduttaRommanager,
        ComKoushikduttaRommanagerLicense,
        ComDimonvideoLuckypatcher,
        ComChelpusLackypatch,
        ComRamdroidAppquarantine,
        ComRamdroidAppquarantinepro,
        ComAndroidVendingBillingInAppBillingServiceCOIN,
        ComAndroidVendingBillingInAppBillingServiceLUCK,
        ComChelpusLuckypatcher,
        ComBlackmartalpha,
        OrgBlackmartMarket,
        ComAllinoneFree,
        ComRepodroidApp,
        OrgCreeplaysHack,
        ComBaseappfullFwd,
        ComZmapp,
        ComDvMarketmodInstaller,
        OrgMobilismAndroid,
        ComAndroidWpNetLog,
        ComAndroidCameraUpdate,
        CcMadkiteFreedom,
        ComSolohsuAndroidEdxpManager,
        OrgMeowcatEdxposedManager,
        ComXmodgame,
        ComCihGame_cih,
        ComCharlesLpoqasert,
        Catch_Me_If_You_Can_,
        DataLocal,
        DataLocalBin,
        DataLocalXbin,
        SbinSlash,
        SuBin,
        SystemBinSlash,
        SystemBinExt,
        SystemBinFailsafe,
        SystemSdXbin,
        SystemUsrWeNeedRoot,
        SystemXbinSlash,
        Cache,
        Data,
        Dev,
        System,
        SystemBin,
        SystemSbin,
        SystemXbin,
        VendorBin,
        Sbin,
        Etc,
        Su,
        TestKeys,
        RoDebuggable,
        RoSecure,
        Magisk,
        Which,
        Getprop,
        Mount,
        Rw
    }
}
