// Stand-in for an ePassport's chip, which Robolectric's NFC lacks: answers JMRTD's command APDUs from a
// chip image the run gives (install(dir), or the system property "standin.passport.chip"): a folder of
// the chip's elementary files, each named by its file id in hex (011E = EF.COM, 011D = EF.SOD,
// 0101 = EF.DG1, 0102 = EF.DG2, 011C = EF.CardAccess). It answers SELECT and READ BINARY (by file id or
// short file id); it does no BAC or PACE (GET CHALLENGE and the rest answer "not supported"), so reading
// goes on unauthenticated, as the app's reader does when access control fails.
package devices;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class PassportChip {
    private static volatile PassportChip installed;
    private final Map<Integer, byte[]> files;
    private int current = -1;

    private PassportChip(Map<Integer, byte[]> files) {
        this.files = files;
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
        int ins = apdu[1] & 0xff, p1 = apdu[2] & 0xff, p2 = apdu[3] & 0xff;
        switch (ins) {
            case 0xA4: {
                if (p1 == 0x04) return sw(0x9000);
                if (apdu.length < 7) return sw(0x6700);
                int fid = ((apdu[5] & 0xff) << 8) | (apdu[6] & 0xff);
                if (!files.containsKey(fid)) return sw(0x6A82);
                current = fid;
                return sw(0x9000);
            }
            case 0xB0: {
                int offset;
                if ((p1 & 0x80) != 0) {
                    int fid = 0x0100 | (p1 & 0x1F);
                    if (!files.containsKey(fid)) return sw(0x6A82);
                    current = fid;
                    offset = p2;
                } else {
                    offset = ((p1 & 0x7F) << 8) | p2;
                }
                byte[] file = files.get(current);
                if (file == null) return sw(0x6986);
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
