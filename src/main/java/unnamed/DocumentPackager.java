package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <p>DocumentPackager class.</p>
 *
 */
public final class DocumentPackager extends DocumentBodyMarshaller {
	
	private boolean updateModified;
	
    /**
     * <p>Constructor for DocumentPackager.</p>
     *
     * @param updateModified a boolean.
     */
    public DocumentPackager(boolean updateModified) {
    	this.updateModified = updateModified;
	}
    
    /**
     * Canonical paths resolve ".." and links before comparing. The trailing separator stops "/a/b"
     * from matching "/a/bc".
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
    	String folderPath = folder.getCanonicalPath();
    	if (!folderPath.endsWith(File.separator)) {
    		folderPath += File.separator;
    	}
    	return file.getCanonicalPath().startsWith(folderPath);
    }
    
    /**
     * Flattens a directory tree into its plain files. A null array from listFiles yields an empty
     * list.
     */
    private ArrayList collectFiles(File[] files) {
    	ArrayList list = new ArrayList();
    	if (files != null) {
	    	for (File f : files) {
	    		if (f.isDirectory()) {
	    			// add sub-files recursively
	    			list.addAll(collectFiles(f.listFiles()));
	    		}
	    		else {
		    		// add it
	    			list.add(f);
	    		}
	    	}
    	}
    	return list;
    }
    
    /**
     * <p>writeParts.</p>
     *
     * @param document a {@link unnamed.WordDocumentModel} object.
     * @param output a {@link java.io.OutputStream} object.
     * @throws java.io.IOException if any.
     */
    public static void writeParts(WordDocumentModel document, OutputStream output) throws IOException {
		ParagraphContext paragraphContext = new ParagraphContext(document.getPart());
		TableMarshaller tableMarshaller = new TableMarshaller(document.getPart());
		// loop document elements, write paragraphs and tables only
		for (int i = 0; i < document.getElementCount(); i++) {
			AbstractShape element = document.getElement(i);
			// Null elements are skipped. Anything that is neither a WordTable nor a WordParagraph is
			// ignored.
			if (element != null) {
				// write table
				if (element instanceof WordTable) {
					element.marshall(tableMarshaller, output);
				}
				// write non-table paragraph
				else if (element instanceof WordParagraph) {
					element.marshall(paragraphContext, output);
				}
			}
		}
    }
	
	/** {@inheritDoc} */
	@Override
	public final void marshall(Object object, OutputStream output) throws IOException {
		WordDocumentModel document = (WordDocumentModel)object;
		
		// prepare document
		((Document) document).prepare();
		
		// set main part
		((Document) document).setMainPart(document.getNumberingPart());

		// write main document to output
		OutputStream main = document.getNumberingPart().openOutputStream();
		// clear list of skipped paths
		((Document)document).skippedPaths.clear();
		// skippedPaths is cleared just above, so no entries from an earlier call remain when
		// images are checked below.
		writeDocument(document, main);
		main.close();

		// get files that are related from main part
		String recycleFolder = document.getPart().key + "/recycle";
		List imageRels = new ArrayList();
		Iterator iter = document.getNumberingPart().getRelationships().items.iterator();
		while (iter.hasNext()) {
			RelationshipBase rel = (RelationshipBase)iter.next();
			// move image to recycle folder
			if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image")) {
				String imageFilename = 
						document.getPart().key + "/tmpooxml" + "/word" + File.separator + rel.getTarget();
				// Images whose path is in skippedPaths stay in place and keep their relationship.
				if (((Document)document).skippedPaths.contains(imageFilename)) continue;
				File imageFile = new File(imageFilename);
				File recycleFile = new File(recycleFolder + File.separator + rel.getTarget());
				// A target that resolves outside the word folder or the recycle folder is left
				// alone.
				if (!isInsideFolder(new File(document.getPart().key + "/tmpooxml" + "/word"), imageFile)
						|| !isInsideFolder(new File(recycleFolder), recycleFile)) continue;
				// Once moved, the image and its relationship are left out of the
				// written package; both are put back after packing.
				if (imageFile.exists()) {
					// move to recycle folder
					recycleFile.getParentFile().mkdirs();
					// move file
					if (!imageFile.renameTo(recycleFile)) {
						// move failed, then keep the image and its relationship in place
						continue;
					}
					// save for later
					imageRels.add(rel);
					// Removing through the iterator avoids a ConcurrentModificationException on
					// items.
					iter.remove();
				}
			}
		}
		
		// flush relationships
		document.getNumberingPart().getRelationships().flush();
		
		// add new file types
		ContentTypesPart _contentTypes = ((AbstractOpcPackage) document).contentTypes;
		if (_contentTypes != null) {
			// Registers default content types so image parts with these extensions are typed in
			// [Content_Types].xml.
			_contentTypes.addDefault("jpeg", "image/jpeg");
			_contentTypes.addDefault("jpg", "image/jpeg");
			_contentTypes.addDefault("png", "image/png");
			_contentTypes.addDefault("wmf", "image/x-wmf");
			_contentTypes.addDefault("gif", "image/gif");
			_contentTypes.addDefault("tiff", "image/tiff");
			_contentTypes.addDefault("emf", "image/x-emf");
			
			// save [Content_Types].xml
			File contentTypesFile = new File(document.getPart().key + File.separator + 
					"tmpooxml" + File.separator + "[Content_Types].xml");
			FileOutputStream contentTypesStream = new FileOutputStream(contentTypesFile);
			ContentTypesWriter.writeContentTypes(_contentTypes, contentTypesStream);
			contentTypesStream.close();
		}
		
		// update core props
		if (updateModified) {
			CorePropertiesPart coreProperties = ((AbstractOpcPackage) document).coreProperties;
	    	coreProperties.m_lastModifiedBy = "";
	    	coreProperties.m_modified = new Date();
			if (updateModified) {
				((AbstractOpcPackage) document).coreProperties.setModifiedDate(new Date());
			}
		}
		
		// update docProps
		String tempDir = document.getPart().key + File.separator + "tmpooxml";
		DocPropsMarshaller m = new DocPropsMarshaller();
		m.writeDocProps(((AbstractOpcPackage) document).coreProperties, tempDir);
		
		// update numbering list
		if (((Document)document).getNumberingList() != null && 
				!((Document)document).getNumberingList().isEmpty()) {
			// numbering.xml is written only when the numbering list is non-empty.
			NumberingMarshaller n = new NumberingMarshaller((Document)document);
			String folder = n.document.getPart().key + File.separator + "tmpooxml" + File.separator + "word";
			FileOutputStream outstream = new FileOutputStream(folder + File.separator + "numbering.xml");
			n.writeNumbering(n.document.getNumberingList(), outstream);
			outstream.close();
			n.document.prepare();
		}
		
		((Document)document).getSettings().apply();
		
		// save fontTable.xml
		Document doc = (Document) document;
		String fontTableFilename = doc.getPart().key + "/tmpooxml/word/fontTable.xml";
		FileOutputStream fontTableStream = new FileOutputStream(fontTableFilename);
		doc.getFontTable().writeTo(fontTableStream);
		fontTableStream.close();
		
		// at this point, OOXML package is updated, now pack it into destination
		PackageReader packager = new PackageReader(document.getPart().key);
		packager.write(output);

		// move image files back from recycle folder
		ArrayList<File> files = collectFiles(new File(recycleFolder).listFiles());
		for (File f : files) {
			// Maps a recycled file back under the word folder. For example, X/recycle/media/a.png
			// becomes X/tmpooxml/word/media/a.png.
			String nf = f.getAbsolutePath().replace(recycleFolder, document.getPart().key + "/tmpooxml/word");
			f.renameTo(new File(nf));
		}
		
		// restore image relationships
		for (Object o : imageRels) {
			// Relationships removed before packing are appended back, so the model keeps them
			// after marshall returns.
			document.getNumberingPart().getRelationships().items.add((RelationshipBase)o);
		}
	}
}
