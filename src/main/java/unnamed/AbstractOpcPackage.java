package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParserException;

public abstract class AbstractOpcPackage extends OpcPart implements Marshallable
{
    protected boolean closed = false;
    protected OpcPart mainPartCache = null;

    protected PropertyBinding options;

    public ContentTypesPart contentTypes;
    public CorePropertiesPart coreProperties;

    /*
     * Initializes package with the given options.
     */
    public AbstractOpcPackage( PropertyBinding options )
    {
        this.options = options;
    }

    /*
     * Loads package from given stream.
     */
    public AbstractOpcPackage( InputStream fileInputStream, PropertyBinding options )
    {
        super( new PackageReader( options.key ).read( fileInputStream ) );

        this.options = options;

        File file = new File( this.options.key + "/cash/" );
        file.mkdir();

        initParts();
    }

    public AbstractOpcPackage( String path )
    {
        super( path );
    }

    /**
     * Converts the string-id to actually stored in memory int-id, depending on current package
     * options (a Document answers the id of its block at that index).
     */
    public int getBlockId( int stringId )
    {
        return stringId;
    }

    /**
     * @return parsed [Content_Types].xml of this package.
     */
    public ContentTypesPart loadContentTypes() throws FileNotFoundException
    {
        return new ContentTypesPart( path, new File( path + "[Content_Types].xml" ) );
    }

    /**
     * @return MainPart for this package. Returns null if main part isn't found. The result of the
     *         first call is cached.
     */
    public final OpcPart getMainPart()
    {
        if ( mainPartCache == null )
        {
            mainPartCache = findPartByType( "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument" );
        }
        return mainPartCache;
    }

    /**
     * @return the options
     */
    public PropertyBinding getOptions()
    {
        return options;
    }

    /**
     * @param number number of the property.
     * @return value stored for the property.
     */
    public Object getValue( int number )
    {
        return getValueMap().get( Integer.valueOf( getBlockId( number ) ) );
    }

    protected KeyValueStore getValueMap()
    {
        return KeyValueStoreImpl.instance;
    }

    /**
     * Loads [Content_Types].xml and the core and extended properties parts.
     */
    protected final void initParts()
    {
        try
        {
            // Keeps the XmlPullParserException handler below reachable for the compiler.
            if ( false )
            {
                throw ( XmlPullParserException )null;
            }
            contentTypes = loadContentTypes();

            coreProperties = new CorePropertiesPart();

            boolean isCoreExists = false;
            boolean isExtendedExists = false;

            PlainXmlPartParser plainXmlPartParser = new PlainXmlPartParser();

            {
                OpcPart corePropertiesEntry = findPartByType( "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties" );
                isCoreExists = ( corePropertiesEntry != null );
                if ( isCoreExists )
                {
                    InputStream coreProps = corePropertiesEntry.openStream();
                    try
                    {
                        plainXmlPartParser.parse( coreProps, coreProperties );
                    }
                    finally
                    {
                        coreProps.close();
                    }
                }
            }

            {
                OpcPart extendedPropertiesEntry = findPartByType( "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties" );
                isExtendedExists = ( extendedPropertiesEntry != null );
                if ( isExtendedExists )
                {
                    InputStream extendedProps = extendedPropertiesEntry.openStream();
                    try
                    {
                        plainXmlPartParser.parse( extendedProps, coreProperties );
                    }
                    finally
                    {
                        extendedProps.close();
                    }

                }
            }

        }
        catch ( XmlPullParserException e )
        {
            throw new CorruptDocumentException( "Invalid format", e );
        }
        catch ( IOException e )
        {
            throw new IoWrappedException( "Can't save stream, sdcard might be full", e );
        }

        coreProperties.init();
    }

    /**
     * Marshalls this package into the given stream and closes the stream.
     */
    public final void marshallTo( Marshaller packageMarshaller, OutputStream out )
            throws IOException
    {
        try
        {
            packageMarshaller.marshall( this, out );
        }
        finally
        {
            out.close();
        }
    }

    /**
     * @param coreProperties modifed core properties part to set
     */
    public final void setCoreProperties( CorePropertiesPart coreProperties )
    {
        this.coreProperties = coreProperties;
    }

    // implements Marshallable
    public void marshall( Object marshaller, OutputStream out ) throws IOException
    {
        marshallTo( ( Marshaller )marshaller, out );
    }
}
