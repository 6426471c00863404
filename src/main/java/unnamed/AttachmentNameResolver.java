/*
 * Works out a display name for an attachment URI that another app has asked this activity to open,
 * then decodes the name if it is a MIME encoded word. getDisplayName runs resolveDisplayName first
 * and passes its result to decodeEncodedWord. resolveDisplayName picks its sources by matching
 * substrings of the URI: launching intent extras, content-provider queries, and finally the URI's
 * last path segment. The sources are checked in sequence rather than as alternatives, so a later
 * match overwrites an earlier result unless a branch returns early. The context must be an
 * Activity, because the intent extras are read from its launching intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import com.qo.logger.Log;

public final class AttachmentNameResolver
{
    /**
     * Delimiters and encoding letter of an encoded word in the form =?charset?encoding?text?=,
     * used by decodeEncodedWord.
     */
    final static String ENCODED_WORD_PREFIX = "=?";
    final static String ENCODED_WORD_POSTFIX = "?=";
    final static String QUOTED_PRINTABLE = "Q";
    /**
     * Set only by the View constructor; the no-argument constructor leaves it null.
     */
    public LoadingSpinnerDrawable viewHelper;

    public AttachmentNameResolver()
    {
    }
    
    public AttachmentNameResolver(View value)
    {
        viewHelper = new LoadingSpinnerDrawable(value);
    }
    
    public static String getDisplayName(final Context ctx, final Uri uri)
    {
        String s = resolveDisplayName(ctx, uri);
        
        // resolveDisplayName never returns null, and decodeEncodedWord depends on that because it
        // calls startsWith without a null check.
        s = decodeEncodedWord(s);
        return s;
    }
    
    public static boolean isLormelioUri(final Uri uri)
    {
        // Matches on the provider authority, whose suffix comes from FeatureFlags.providersSuffix,
        // bounded by the slashes around it.
        return uri.toString().contains("//com.lormelio.mx" + FeatureFlags.providersSuffix + "/");
    }

    private static String resolveDisplayName(final Context ctx, final Uri uri)
    {
        String str = uri.toString();
        // Throws ClassCastException if ctx is not an Activity.
        final Intent intent = ((Activity)ctx).getIntent();
        String resultDisplayName = "";
        if(str.contains("/bodyparts/"))
        {
            resultDisplayName = intent.getStringExtra("com.motorola.blur.email.attachment.extra.FILENAME");
            if(resultDisplayName == null)
            {
               // Returning here skips every later branch, so a bodyparts URI without the filename
               // extra resolves to an empty name.
               return "";
            }
        }
        if(str.contains("/mail/part") || str.contains("/mail/easparts"))
        {
            Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
            if(cursor != null)
            {
                int columnIndex = cursor.getColumnIndex("_display_name");
                
                if(columnIndex != -1)
                {
                    // The result of moveToFirst is not checked; the getCount test below keeps an
                    // empty cursor from being read.
                    cursor.moveToFirst();
                    
                    if(cursor.getCount() > 0)
                        resultDisplayName = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }
        // On these authorities the VIEW_REQUEST extra takes priority over a query, and the branch
        // always returns if the query yields a cursor; a SecurityException from the query yields
        // an empty name.
        if(str.contains("com.android.email.attachmentprovider") || str.contains("com.moxier.mail.providers.email") || str.contains("com.sec.android.app.email.attachmentprovider"))
        {
        	resultDisplayName = intent.getStringExtra("VIEW_REQUEST");
        	if(resultDisplayName != null)
        	{
        		return resultDisplayName;
        	}
        	String[] projection = {"_display_name"};
            Cursor cursor;
            try
            {
                cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
            }
            catch(SecurityException e)
            {
                return "";
            }
        	if(cursor != null)
        	{
        		int columnIndex = cursor.getColumnIndex("_display_name");
        		
        		if(columnIndex != -1 && cursor.moveToFirst())
        		{
        			resultDisplayName = cursor.getString(columnIndex);
        		}
        		cursor.close();
        		return resultDisplayName != null ? resultDisplayName : "";
        	}
        	else
        	{
                Log.error("Failed to get K9 _display_name info");
        	}			
        }
        if(str.lastIndexOf("/attachments") != -1)
        {
            String[] projection = {"_display_name"};
            final Cursor cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
            if(cursor != null)
            {
                int columnIndex = cursor.getColumnIndex("_display_name");
                if(columnIndex != -1)
                {
                    // wait up to 8 seconds for the provider to deliver the attachment row
                    long currentTimeMillis = System.currentTimeMillis();
                    // Because now starts at 0, the first check always passes, so an empty cursor
                    // is requeried at least once, then every 100 ms, blocking the calling thread.
                    // An interrupt only prints its trace, and polling continues.
                    for(long now = 0L; cursor.getCount() == 0 && now - currentTimeMillis < 8000L; now = System.currentTimeMillis())
                    {
                        cursor.requery();
                        try
                        {
                            Thread.sleep(100L);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if(cursor.moveToFirst())
                        resultDisplayName = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }
        if(str.contains("borqs-mail/messages"))
        {
            String[] projection = {"_filename"};
            final Cursor cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
            if(cursor != null)
            {
                int columnIndex = cursor.getColumnIndex("_filename");
                if(columnIndex != -1 && cursor.moveToFirst())
                {
                    resultDisplayName = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }
        if(str.contains("com.remoba.eas.AttachmentProvider"))
        {
            String attachmentLocationId = uri.toString();
            attachmentLocationId = attachmentLocationId.substring(attachmentLocationId.lastIndexOf('/') + 1);
            // The attachment id is the final path segment: for ".../AttachmentProvider/42" it is
            // 42, and the rows below are scanned until ID equals 42. A non-numeric segment throws
            // NumberFormatException out of this method.
            final int parseInt = Integer.parseInt(attachmentLocationId); // attachment id
            String[] projection = {"ID", "ATT_NAME"};
            final Cursor cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
            if(cursor != null)
            {
                int attachmentNameIndex = cursor.getColumnIndex("ATT_NAME");
                int idIndex = cursor.getColumnIndex("ID");
                if(attachmentNameIndex != -1 && idIndex != -1)
                {                    
                    cursor.moveToFirst();
                    for(int i = 0; i < cursor.getCount(); ++i)
                    {                 	
                    	if (cursor.getInt(idIndex) == parseInt)
                    	{
                    		resultDisplayName = cursor.getString(attachmentNameIndex);
                    		break;
                    	}

                    	cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }
        if(isLormelioUri(uri))
        {
            // The intent extra wins outright; otherwise the name is the URI's last path segment,
            // possibly with an extension appended.
            resultDisplayName = intent.getStringExtra("com.lormelio.android.DisplayedDocumentName");
            if(resultDisplayName != null)
                return resultDisplayName;
            resultDisplayName = uri.getLastPathSegment();
            
            String attachmentType = null;
            try
            {
                // A null type, or any exception from getType, falls back to text/plain, so the
                // extension check below always has a type to compare against.
                attachmentType = ctx.getContentResolver().getType(uri);
                if(attachmentType == null)
                    attachmentType = "text/plain";
            }
            catch(Exception e)
            {
                Log.error("Can't get content type, trying text/plain: ", e);
                attachmentType = "text/plain";
            }

            String fileExt = MimeTypes.getExtension(resultDisplayName);
            // A name without an extension is compared as if it were "txt". When
            // MimeTypes.matchesMime rejects the pair, a dot plus the extension
            // MimeTypes.getExtensionForMime gives for the type is appended to the name.
            if(!MimeTypes.matchesMime(attachmentType, fileExt.length() != 0 ? fileExt : "txt"))
            {
                fileExt = MimeTypes.getExtensionForMime(attachmentType);
                resultDisplayName += ("." + fileExt);
            }
        }
        if(resultDisplayName == null)
            resultDisplayName = "";
        
    	return resultDisplayName;
    }
    
    

    // Decodes a MIME encoded word of the form =?charset?encoding?text?=
    public static String decodeEncodedWord(String str) {
        String decodedEncodedWord;
        try {
            if (str.startsWith(ENCODED_WORD_PREFIX) && str.endsWith(ENCODED_WORD_POSTFIX)) {
                int index = str.length() - 2;
                int beginCharsetIndex = 2;
                int endCharsetIndex = str.indexOf("?", beginCharsetIndex);
                // Each index check stops at the closing "?=": if the next '?' found is the one
                // that starts the postfix, the section is missing and the string is returned as it
                // is.
                if (endCharsetIndex != index) {
                    String charset = str.substring(beginCharsetIndex, endCharsetIndex);
                    if (charset.equals("")) throw new UnsupportedEncodingException();
                    beginCharsetIndex = endCharsetIndex + 1;
                    endCharsetIndex = str.indexOf("?", beginCharsetIndex);
                    if (endCharsetIndex != index) {
                        String encoding = str.substring(beginCharsetIndex, endCharsetIndex);
                        // "B" text is decoded as base64; any other encoding is decoded as quoted-printable
                        boolean quotedPrintable = encoding.equalsIgnoreCase(QUOTED_PRINTABLE);
                        beginCharsetIndex = endCharsetIndex + 1;
                        endCharsetIndex = str.indexOf("?", beginCharsetIndex);
                        if (!quotedPrintable && encoding.equalsIgnoreCase("B")) {
                            try {
                                // For example, "=?UTF-8?B?aGk=?=" decodes to "hi". Malformed
                                // base64 returns the input unchanged, and an unknown charset is
                                // caught below, also returning the input.
                                return new String(Base64.decode(str.substring(beginCharsetIndex, endCharsetIndex), Base64.DEFAULT), charset);
                            } catch (IllegalArgumentException e) {
                                return str;
                            }
                        }
                        byte[] encoded;
                        try {
                            encoded = str.substring(beginCharsetIndex, endCharsetIndex).getBytes("US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                            Log.error("US-ASCII encoding not supported");
                            return str;
                        }
                        // Decode quoted-printable text
                        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
                        for (int i = 0; i < encoded.length; i++) {
                            int c = encoded[i];
                            if ((char)c == '=') {
                                try {
                                    // Each '=' consumes the next two bytes as hex digits, and ++i
                                    // skips them in the loop. A '=' too close to the end overruns
                                    // the array and returns the input unchanged.
                                    int h1 = Character.digit((char)encoded[++i], 16);
                                    int h2 = Character.digit((char)encoded[++i], 16);
                                    if (h1 == -1 || h2 == -1) {
                                        Log.error("Invalid quoted-printable encoding");
                                        return str;
                                    }
                                    // Joins the two hex digits into one byte: "=C3" gives (12 <<
                                    // 4) + 3 = 195. For example, "=?UTF-8?Q?caf=C3=A9?=" yields
                                    // the bytes c a f 0xC3 0xA9, which decode in UTF-8 to "café".
                                    decoded.write((char)((h1 << 4) + h2));
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    Log.error("Invalid quoted-printable encoding");
                                    return str;
                                }
                            }
                            else {
                                decoded.write(c);
                            }
                        }
                        // An unsupported charset throws here, before str is reassigned, so the
                        // catch below returns the original encoded word.
                        str = decoded.toString(charset);
                    }
                }
            }
            decodedEncodedWord = str;
        } catch (UnsupportedEncodingException e) {
            decodedEncodedWord = str;
        }
        return decodedEncodedWord;
    }
}
