package unnamed;

import java.util.HashMap;

/**
 * Options of an .xlsx workbook kept by key (each a number and a text), and whether one was changed
 * since loading.
 */
public final class SheetSettings
{
    public final void setOption(int key, long value, String text)
    {
        values.put(Integer.valueOf(key), Long.valueOf(value));
        texts.put(Integer.valueOf(key), text);
    }

    public final long getOption(int key)
    {
        Long value = (Long)values.get(Integer.valueOf(key));
        return value == null ? 0L : value.longValue();
    }

    public boolean modified;
    private final HashMap values = new HashMap();
    private final HashMap texts = new HashMap();
}
