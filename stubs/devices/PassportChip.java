// Stand-in for an ePassport's chip, which Robolectric's NFC lacks: answers JMRTD's command APDUs from a
// chip image the run gives (install(dir), or the system property "standin.passport.chip"): a folder of
// the chip's elementary files, each named by its file id in hex (011E = EF.COM, 011D = EF.SOD,
// 0101 = EF.DG1, 0102 = EF.DG2, 011C = EF.CardAccess). It answers SELECT and READ BINARY (by file id or
// short file id) and does ICAO 9303 Basic Access Control: its document key comes from the MRZ in its own
// DG1 (document number, birth and expiry dates), GET CHALLENGE and MUTUAL AUTHENTICATE set up 3DES
// session keys, and then it takes and answers only secure-messaging APDUs (3DES-CBC data, retail MAC);
// a wrong key is refused (6300), and the files other than EF.CardAccess are not readable in plain
// (6982). No PACE (no EF.CardAccess unless the image holds one). The crypto is JMRTD's own (key seed,
// key derivation, cipher, MAC, padding, send sequence counter).
package devices;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import net.sf.scuba.smartcards.CommandAPDU;
import net.sf.scuba.tlv.TLVInputStream;
import net.sf.scuba.tlv.TLVUtil;
import org.jmrtd.BACKey;
import org.jmrtd.Util;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.protocol.BACProtocol;
import org.jmrtd.protocol.DESedeSecureMessagingWrapper;

public final class PassportChip {
    private static volatile PassportChip installed;
    private final Map<Integer, byte[]> files;
    private int current = -1;
    private final SecureRandom random = new SecureRandom();
    /** The document key (K_enc, K_mac) from the chip's MRZ; null when the image holds no DG1 (no access control). */
    private SecretKey kEnc, kMac;
    private byte[] rndIcc;
    /** The secure-messaging session after BAC, or null. */
    private SecretKey ksEnc, ksMac;
    private long ssc;

    private PassportChip(Map<Integer, byte[]> files) {
        this.files = files;
        byte[] dg1 = files.get(0x0101);
        if (dg1 == null) return;
        try {
            MRZInfo mrz = new DG1File(new ByteArrayInputStream(dg1)).getMRZInfo();
            byte[] seed = BACProtocol.computeKeySeedForBAC(new BACKey(mrz.getDocumentNumber(), mrz.getDateOfBirth(), mrz.getDateOfExpiry()));
            kEnc = Util.deriveKey(seed, Util.ENC_MODE);
            kMac = Util.deriveKey(seed, Util.MAC_MODE);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalArgumentException("The chip image's DG1 holds no MRZ", e);
        }
    }

    public static void install(File chipImage) throws IOException {
        installed = read(chipImage);
    }

    /** The chip the run gave, or null. */
    public static PassportChip current() {
        PassportChip chip = installed;
        if (chip == null) {
            String p = System.getProperty("standin.passport.chip");
            if (p != null && new File(p).isDirectory()) {
                try {
                    chip = read(new File(p));
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return chip == null ? null : new PassportChip(chip.files);
    }

    private static PassportChip read(File dir) throws IOException {
        Map<Integer, byte[]> files = new HashMap<>();
        File[] entries = dir.listFiles();
        if (entries == null) throw new IOException("Not a chip image folder: " + dir);
        for (File f : entries) {
            String name = f.getName().replaceFirst("\\.[^.]*$", "");
            if (f.isFile() && name.matches("[0-9A-Fa-f]{4}")) files.put(Integer.parseInt(name, 16), Files.readAllBytes(f.toPath()));
        }
        return new PassportChip(files);
    }

    public synchronized byte[] answer(byte[] apdu) {
        if (apdu.length < 4) return sw(0x6700);
        try {
            if ((apdu[0] & 0x0C) != 0x0C) return process(apdu, false);
            if (ksMac == null) return sw(0x6882);
            byte[] plain = unwrap(apdu);
            if (plain == null) {
                ksEnc = ksMac = null;
                return sw(0x6988);
            }
            return wrap(process(plain, true));
        } catch (GeneralSecurityException | IOException e) {
            ksEnc = ksMac = null;
            return sw(0x6F00);
        }
    }

    private byte[] process(byte[] apdu, boolean secure) throws GeneralSecurityException {
        int ins = apdu[1] & 0xff, p1 = apdu[2] & 0xff, p2 = apdu[3] & 0xff;
        switch (ins) {
            case 0x84: {
                if (kMac == null) return sw(0x6D00);
                ksEnc = ksMac = null;
                rndIcc = new byte[8];
                random.nextBytes(rndIcc);
                return ok(rndIcc);
            }
            case 0x82:
                return mutualAuthenticate(apdu);
            case 0xA4: {
                if (p1 == 0x04) return sw(0x9000);
                if (apdu.length < 7) return sw(0x6700);
                int fid = ((apdu[5] & 0xff) << 8) | (apdu[6] & 0xff);
                if (!files.containsKey(fid)) return sw(0x6A82);
                if (locked(fid, secure)) return sw(0x6982);
                current = fid;
                return sw(0x9000);
            }
            case 0xB0: {
                int offset;
                if ((p1 & 0x80) != 0) {
                    int fid = 0x0100 | (p1 & 0x1F);
                    if (!files.containsKey(fid)) return sw(0x6A82);
                    if (locked(fid, secure)) return sw(0x6982);
                    current = fid;
                    offset = p2;
                } else {
                    offset = ((p1 & 0x7F) << 8) | p2;
                }
                byte[] file = files.get(current);
                if (file == null) return sw(0x6986);
                if (locked(current, secure)) return sw(0x6982);
                if (offset > file.length) return sw(0x6B00);
                int le = expectedLength(apdu);
                byte[] data = Arrays.copyOfRange(file, offset, Math.min(file.length, offset + le));
                byte[] out = Arrays.copyOf(data, data.length + 2);
                out[data.length] = (byte) 0x90;
                return out;
            }
            default:
                return sw(0x6D00);
        }
    }

    /** Under BAC only EF.CardAccess is readable without secure messaging. */
    private boolean locked(int fid, boolean secure) {
        return kMac != null && !secure && fid != 0x011C;
    }

    /** MUTUAL AUTHENTICATE: E.IFD || M.IFD checked with the document key; answers E.ICC || M.ICC and opens the session. */
    private byte[] mutualAuthenticate(byte[] apdu) throws GeneralSecurityException {
        if (kMac == null) return sw(0x6D00);
        byte[] challenge = rndIcc;
        if (challenge == null) return sw(0x6985);
        if (apdu.length < 45 || (apdu[4] & 0xff) != 40) return sw(0x6700);
        byte[] eIfd = Arrays.copyOfRange(apdu, 5, 37);
        if (!Arrays.equals(mac(kMac, eIfd), Arrays.copyOfRange(apdu, 37, 45))) return sw(0x6300);
        byte[] s = cipher(Cipher.DECRYPT_MODE, kEnc).doFinal(eIfd);
        if (!Arrays.equals(Arrays.copyOfRange(s, 8, 16), challenge)) return sw(0x6300);
        byte[] rndIfd = Arrays.copyOf(s, 8);
        rndIcc = null;
        byte[] kIcc = new byte[16];
        random.nextBytes(kIcc);
        byte[] r = new byte[32];
        System.arraycopy(challenge, 0, r, 0, 8);
        System.arraycopy(rndIfd, 0, r, 8, 8);
        System.arraycopy(kIcc, 0, r, 16, 16);
        byte[] eIcc = cipher(Cipher.ENCRYPT_MODE, kEnc).doFinal(r);
        byte[] seed = new byte[16];
        for (int i = 0; i < 16; i++) seed[i] = (byte) (s[16 + i] ^ kIcc[i]);
        ksEnc = Util.deriveKey(seed, Util.ENC_MODE);
        ksMac = Util.deriveKey(seed, Util.MAC_MODE);
        ssc = BACProtocol.computeSendSequenceCounter(challenge, rndIfd);
        return ok(concat(eIcc, mac(kMac, eIcc)));
    }

    /** A secure-messaging command (DO'87 or DO'85, DO'97, DO'8E) as the plain APDU, or null when its MAC is wrong. */
    private byte[] unwrap(byte[] apdu) throws GeneralSecurityException, IOException {
        ssc++;
        int lc = apdu.length > 4 ? apdu[4] & 0xff : 0;
        byte[] data = Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + lc));
        TLVInputStream in = new TLVInputStream(new ByteArrayInputStream(data));
        byte[] crypto = null, cc = null;
        int ne = 0, macced = data.length;
        while (in.available() > 0) {
            int before = data.length - in.available();
            int tag = in.readTag();
            in.readLength();
            byte[] value = in.readValue();
            if (tag == 0x87) crypto = Arrays.copyOfRange(value, 1, value.length);
            else if (tag == 0x85) crypto = value;
            else if (tag == 0x97) {
                for (byte b : value) ne = (ne << 8) | (b & 0xff);
                if (ne == 0) ne = value.length == 1 ? 256 : 65536;
            }
            else if (tag == 0x8E) {
                cc = value;
                macced = before;
            }
        }
        byte[] header = Util.pad(Arrays.copyOf(apdu, 4), 8);
        byte[] n = concat(concat(counter(), header), Arrays.copyOf(data, macced));
        if (cc == null || !Arrays.equals(mac(ksMac, n), cc)) return null;
        byte[] plain = crypto == null ? new byte[0] : Util.unpad(cipher(Cipher.DECRYPT_MODE, ksEnc).doFinal(crypto));
        return new CommandAPDU(apdu[0] & ~0x0C, apdu[1] & 0xff, apdu[2] & 0xff, apdu[3] & 0xff, plain, ne).getBytes();
    }

    /** A plain answer as the secure-messaging answer: DO'87 (its data), DO'99 (its status), DO'8E (the MAC). */
    private byte[] wrap(byte[] response) throws GeneralSecurityException {
        ssc++;
        byte[] data = Arrays.copyOf(response, response.length - 2);
        byte[] status = Arrays.copyOfRange(response, response.length - 2, response.length);
        byte[] dos = new byte[0];
        if (data.length > 0) {
            byte[] enc = cipher(Cipher.ENCRYPT_MODE, ksEnc).doFinal(Util.pad(data, 8));
            dos = TLVUtil.wrapDO(0x87, concat(new byte[]{1}, enc));
        }
        dos = concat(dos, TLVUtil.wrapDO(0x99, status));
        byte[] cc = mac(ksMac, concat(counter(), dos));
        return concat(concat(dos, TLVUtil.wrapDO(0x8E, cc)), status);
    }

    private byte[] counter() {
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++) out[i] = (byte) (ssc >>> (56 - 8 * i));
        return out;
    }

    private static Cipher cipher(int mode, SecretKey key) throws GeneralSecurityException {
        Cipher c = Util.getCipher("DESede/CBC/NoPadding");
        c.init(mode, key, DESedeSecureMessagingWrapper.ZERO_IV_PARAM_SPEC);
        return c;
    }

    private static byte[] mac(SecretKey key, byte[] text) throws GeneralSecurityException {
        Mac mac = Util.getMac("ISO9797Alg3Mac");
        mac.init(key);
        return Arrays.copyOf(mac.doFinal(Util.pad(text, 8)), 8);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    private static byte[] ok(byte[] data) {
        return concat(data, sw(0x9000));
    }

    private static int expectedLength(byte[] apdu) {
        if (apdu.length == 5) return apdu[4] == 0 ? 256 : apdu[4] & 0xff;
        if (apdu.length == 7 && apdu[4] == 0) {
            int le = ((apdu[5] & 0xff) << 8) | (apdu[6] & 0xff);
            return le == 0 ? 65536 : le;
        }
        return 256;
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }
}
