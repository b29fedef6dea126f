// Stand-in for scuba-sc-android's IsoDepCardService (not served here): the card service that
// scuba-smartcards' CardService.getInstance(isoDep) builds for an NFC IsoDep tag. When the run gave a
// passport chip image (devices.PassportChip), the command APDUs are answered from it, as the tag would;
// else they go to the tag's transceive.
package net.sf.scuba.smartcards;

import android.nfc.tech.IsoDep;
import devices.PassportChip;
import java.io.IOException;

public class IsoDepCardService extends CardService {
    private final IsoDep isoDep;
    private PassportChip chip;

    public IsoDepCardService(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    @Override
    public void open() throws CardServiceException {
        if (isOpen()) return;
        chip = PassportChip.current();
        if (chip == null) {
            try {
                isoDep.connect();
            } catch (IOException e) {
                throw new CardServiceException(e.toString());
            }
        }
        state = SESSION_STARTED_STATE;
    }

    @Override
    public boolean isOpen() {
        return state != SESSION_STOPPED_STATE;
    }

    @Override
    public ResponseAPDU transmit(CommandAPDU command) throws CardServiceException {
        try {
            byte[] response = chip != null ? chip.answer(command.getBytes()) : isoDep.transceive(command.getBytes());
            ResponseAPDU rapdu = new ResponseAPDU(response);
            notifyExchangedAPDU(new APDUEvent(this, "ISODep", 0, command, rapdu));
            return rapdu;
        } catch (IOException e) {
            throw new CardServiceException(e.toString());
        }
    }

    @Override
    public byte[] getATR() {
        return chip != null ? new byte[0] : isoDep.getHistoricalBytes();
    }

    @Override
    public boolean isExtendedAPDULengthSupported() {
        return chip == null && isoDep.isExtendedLengthApduSupported();
    }

    @Override
    public void close() {
        if (chip == null) {
            try {
                isoDep.close();
            } catch (IOException ignored) {
            }
        }
        state = SESSION_STOPPED_STATE;
    }

    @Override
    public boolean isConnectionLost(Exception e) {
        return false;
    }
}
