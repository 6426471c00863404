package unnamed;

/**
 * The phonetic reading (rPh) of a part of a shared string. The reading is not shown, so the
 * element holds nothing beyond what XmlElement keeps.
 */
public final class PhoneticRun extends XmlElement {

    public PhoneticRun() {
        super();
    }
}
