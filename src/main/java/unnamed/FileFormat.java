package unnamed;

/**
 * The file format of the open workbook.
 */
public enum FileFormat
{
    XLS,
    XLSX
}
