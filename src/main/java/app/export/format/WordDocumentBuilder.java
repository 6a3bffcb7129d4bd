/*
 * Extends the Aspose DocumentBuilder to style and lay out an exported document from user settings.
 * Font specs are loaded once at construction. applyStyles turns them into the Heading 1, Heading 2
 * and Normal styles, which the applyNormalStyle, applyHeading1Style, applyHeading2Style and
 * insertHtml methods need, so applyStyles must run first. Image shapes are shrunk to the printable
 * page area, keeping their aspect ratio, both for inserted pictures and when resizeShapes sweeps
 * the whole document. Page size, margins and line spacing come from settings, and
 * removeEmptySections trims sections that hold no text.
 */
package app.export.format;

import export.ExportSettings;
import app.export.fonts.ComponentFactory;
import app.export.style.FontSettings;

import app.settings3.SettingKey;

import com.aspose.words.Document;
import com.aspose.words.DocumentBuilder;
import com.aspose.words.Font;
import com.aspose.words.ImageData;
import com.aspose.words.NodeCollection;
import com.aspose.words.ParagraphFormat;
import com.aspose.words.Section;
import com.aspose.words.Shape;
import com.aspose.words.Style;

import file.FileUtils;

import java.awt.Color;

import javax.swing.ImageIcon;

import message.Messages;

import org.openide.util.Exceptions;

import persistence.PersistentSettings;

import utils.Args;

public class WordDocumentBuilder extends DocumentBuilder {
	
	
	/**
	 * Filled once by loadFontSpecs in the constructor; every font getter below reads these.
	 */
	private FontSettings normalFontSpec;
	private FontSettings headerFontSpec;
	private FontSettings footerFontSpec;
	private FontSettings heading1FontSpec;	
	private FontSettings heading2FontSpec;
	
	/**
	 * Stay null until applyStyles runs; the matching apply methods check them before use.
	 */
	private Style heading1Style;
	private Style heading2Style;
	private Style normalStyle;
	

	public WordDocumentBuilder( Document original ) {
		super( original );
		// Runs after super so every spec is in place before any style method reads it.
		loadFontSpecs();	
	}
		
	/**
	 * This method Initialise and format styles for this document.
	 */
	public void applyStyles() { 
	
		//==== Heading 1 Style ======
		heading1Style = getOrCreateStyle("Heading 1");		
		// Each style is fetched or created by name, and its font name, bold, italic, underline and
		// size come from the spec, with colour taken from ExportSettings.
		heading1Style.getFont().setName(getHeading1FontName());		
		heading1Style.getFont().setBold(isHeading1Bold());
		heading1Style.getFont().setItalic(isHeading1Italic());
		heading1Style.getFont().setUnderline(getHeading1Underline());
		heading1Style.getFont().setSize(getHeading1Size());
		heading1Style.getFont().setColor(ExportSettings.getHeadingFontColor());	
		
		heading2Style = getOrCreateStyle("Heading 2");		
		heading2Style.getFont().setName(getHeading2FontName());				
		heading2Style.getFont().setBold(isHeading2Bold());
		heading2Style.getFont().setItalic(isHeading2Italic());
		heading2Style.getFont().setUnderline(getHeading2Underline());
		heading2Style.getFont().setSize(getHeading2Size());
		heading2Style.getFont().setColor(ExportSettings.getSubheadingFontColor());
		
		normalStyle = getOrCreateStyle("Normal");
		
		normalStyle.getFont().setName(getNormalFontName());
		normalStyle.getFont().setBold(isNormalBold());
		normalStyle.getFont().setItalic(isNormalItalic());
		normalStyle.getFont().setUnderline(getNormalUnderline());
		normalStyle.getFont().setSize(getNormalSize());
		normalStyle.getFont().setColor(ExportSettings.getBodyFontColor());
		
		// Normal paragraphs get no automatic or fixed space before or after, and none between
		// paragraphs of the same style, so the gap between body lines comes only from
		// setLineSpacing.
		ParagraphFormat pf = normalStyle.getParagraphFormat();
        pf.setSpaceAfterAuto(false);
        pf.setSpaceBeforeAuto(false);
        pf.setSpaceAfter(0);
        pf.setSpaceBefore(0);
        pf.setNoSpaceBetweenParagraphsOfSameStyle(true);
        
	}
	
	private void loadFontSpecs(){

	    heading1FontSpec = ComponentFactory.createHeadingFontStyle();
	    heading2FontSpec = ComponentFactory.createSubheadingFontStyle();
	    normalFontSpec = ComponentFactory.createBodyFontStyle();
	    headerFontSpec = ComponentFactory.createHeaderFontStyle();
	    footerFontSpec = ComponentFactory.createFooterFontStyle();
		
	}
	
	/**
	 * Resizes any shapes that contain images.
	 * <p>Shapes that are wider or higher than the current page 
	 * are resized to fit.
	 * <p>Drawing objects are not resized.
	 */
	public void resizeShapes(){
		
		// 14 is the Aspose node type of shapes
		NodeCollection shapes = this.getDocument().getChildNodes( 14, true );
		
		// Walks every shape node in the document, including nested ones, because the deep flag is
		// true.
		for( Object shape: shapes ) {
		    fitShape( (Shape)shape);
		}
		
		
	}
	
	/**
	 * Shapes without an image are left untouched; image shapes are scaled, get wrap type 0 and are
	 * placed in front of the text.
	 */
	private void fitShape(Shape shape) {
	    if( shape.hasImage() ) {
	        scaleImage(shape);
	        shape.setWrapType( 0 );
	        shape.setBehindText( false );
	    }   
	}
		
	/**
	 * Shrinks only, never enlarges. With a 400 by 500 limit and an 800 by 1200 image, width
	 * scaling by 0.5 gives 400 by 600, then height scaling by 500/600 gives 333 by 500. Any
	 * exception is printed and leaves the shape as it was.
	 */
	private void scaleImage( Shape shape ){

		try {
			//Retrieve the shape image as ImageData
			ImageData imgData = shape.getImageData();
			

			// Get the current image size in pixels
			int shapeWidth = imgData.getImageSize().getWidthPixels();
			int shapeHeight = imgData.getImageSize().getHeightPixels();			
	
			int pageWidth = getMaxImageWidth();
			int pageHeight = getMaxImageHeight();			
	
			// Resize the shape only if its dimensions are bigger than we want them to be
			if( pageWidth > 0 && pageHeight > 0 &&
				( shapeWidth > pageWidth || shapeHeight > pageHeight ) ){
	
				// First, resize the width of the shape, then change its height accordingly to preserve the aspect ratio
				if( shapeWidth > pageWidth ){
					double scaleFactor = (double)pageWidth / (double)shapeWidth;
					shapeHeight = (int)(shapeHeight * scaleFactor);
					shapeWidth = pageWidth;
				}
	
				// Second, resize the height value as it's still bigger. We can't simply adjust it without adjusting width too.
				if( shapeHeight > pageHeight ){
					double scaleFactor = (double)pageHeight / (double)shapeHeight;
					shapeWidth = (int)(shapeWidth * scaleFactor);
					shapeHeight = pageHeight;
				}
	
				shape.setWidth( shapeWidth );
				shape.setHeight( shapeHeight );
			}
		} catch (Exception e) {
			Exceptions.printStackTrace(e);
		}
	}
	
	/**
	 * Allows 80 percent of the printable height; for example a 842 page with 72 top and bottom
	 * margins gives 698 times 0.8, which is 558 after truncation.
	 */
	private int getMaxImageHeight() {
		double result = getCurrentSection().getPageSetup().getPageHeight()
				- getCurrentSection().getPageSetup().getTopMargin()
				- getCurrentSection().getPageSetup().getBottomMargin();
				result = result * 0.8;
		
		return (int)result;
	}
	/**
	 * Unlike the height, the width limit is the full printable width with no reduction.
	 */
	private int getMaxImageWidth() {
		double result = getCurrentSection().getPageSetup().getPageWidth()
				- getCurrentSection().getPageSetup().getLeftMargin()
				- getCurrentSection().getPageSetup().getRightMargin();
		
		return (int)result;
	}	
	

	/**
	 * Inserts a picture into a document builder.
	 * @param imageName
	 */
	public void insertPicture(String imageName) {
		// A missing file is skipped silently with no error shown.
		if(FileUtils.exists(imageName)) {
			try {

				Shape newShape = insertImage(imageName);

				
				// Sizes come from ImageIcon, which reports -1 for an image it cannot load, so
				// non-positive values leave the inserted shape's own size in place.
				int width = getImageWidth(imageName);
				int height = getImageHeight(imageName);
				
				if(width > 0) {
					// Anything wider or taller than 1584 is set to 1500 before fitShape shrinks it
					// further to the page.
					if(width > 1584) {
						width = 1500;
					}
					newShape.setWidth(width);
				}
				if(height > 0) {
					if(height > 1584) {
						height = 1500;
					}				
					newShape.setHeight(height);
				}				

				fitShape(newShape);
				
				// Two line breaks follow each picture, so the next text starts below it.
				writeln();
				writeln();
				
			} catch (Exception e) {
				Messages.showError("Problem adding picture '" + imageName + "'\n" + e);
			}
		}	
	}
	
	/**
	 * Header font comes from the header spec but its colour is always black; the style is set on
	 * the current paragraph format, so it affects what is written next.
	 */
	public void applyHeaderStyle() {
		
		Style style = getOrCreateStyle("Header");
		style.getFont().setName(getHeaderFontName());
		style.getFont().setBold(isHeaderBold());
		style.getFont().setItalic(isHeaderItalic());
		style.getFont().setUnderline(getHeaderUnderline());
		style.getFont().setSize(getHeaderSize());
        style.getFont().setColor(Color.BLACK);
        getParagraphFormat().setStyle(style);		
	}
	
	/**
	 * Reuses an existing style of that name, so repeated calls restyle the same style instead of
	 * adding duplicates.
	 */
	private Style getOrCreateStyle(String name) {
	    Style style = getDocument().getStyles().get(name);
	    if(style == null) {
	    	// 1 is the Aspose paragraph style type
	    	style = getDocument().getStyles().add( 1, name ); 	    	
	    }
	    return style;

	}
	
	
	public void applyFooterStyle() {
		
		Style style = getOrCreateStyle("Footer");
		style.getFont().setName(getFooterFontName());
		style.getFont().setBold(isFooterBold());
		style.getFont().setItalic(isFooterItalic());
		style.getFont().setUnderline(getFooterUnderline());
        style.getFont().setColor(Color.BLACK);
		style.getFont().setSize(getFooterSize());
        getParagraphFormat().setStyle(style);		
	}
	
	/**
	 * Alignment is reset to 0 before the style is set, so left-over heading alignment does not
	 * carry into body text.
	 */
	public void applyNormalStyle() {
		Args.checkForNull(normalStyle, "Initialise Normal style first.");
		resetAlignment();
		getParagraphFormat().setStyle(normalStyle);		
	}
	
    protected boolean isNormalBold() {
        return normalFontSpec.isBold();
    }
    protected boolean isNormalItalic() {
        return normalFontSpec.isItalic();
    }
    protected boolean hasNormalUnderline() {
        return normalFontSpec.isUnderline();
    }
    /**
     * Maps the boolean spec onto the integer underline value Aspose takes, 1 when underlined and 0
     * otherwise; the other underline getters follow the same rule.
     */
    protected int getNormalUnderline() {
        return this.hasNormalUnderline() ? 1 : 0;
    }
    protected double getNormalSize() {
        return normalFontSpec.getPointSize();
    }
    protected String getNormalFontName() {
        return normalFontSpec.getFontName();
    }
    
    protected boolean isHeaderBold() {
        return headerFontSpec.isBold();
    }
    protected boolean isHeaderItalic() {
        return headerFontSpec.isItalic();
    }
    protected boolean hasHeaderUnderline() {
        return headerFontSpec.isUnderline();
    }
    protected int getHeaderUnderline() {
        return this.hasHeaderUnderline() ? 1 : 0;
    }
    protected double getHeaderSize() {
        return headerFontSpec.getPointSize();
    }
    protected String getHeaderFontName() {
        return headerFontSpec.getFontName();
    }    
    
    
    protected boolean isFooterBold() {
        return footerFontSpec.isBold();
    }
    protected boolean isFooterItalic() {
        return footerFontSpec.isItalic();
    }
    protected boolean hasFooterUnderline() {
        return footerFontSpec.isUnderline();
    }
    protected int getFooterUnderline() {
        return this.hasFooterUnderline() ? 1 : 0;
    }
    protected double getFooterSize() {
        return footerFontSpec.getPointSize();
    }
    protected String getFooterFontName() {
        return footerFontSpec.getFontName();
    }     

	/**
	 * Normal style is applied first so inserted HTML starts as body text; any exception, including
	 * one from that step, is shown as an error and not rethrown.
	 */
	@Override
	public void insertHtml(String html) {
		try {
			applyNormalStyle();
			super.insertHtml(html);
			
		} catch (Exception ex) {
			Messages.showError("Problem adding text as html to document builder\n" + ex);
		}		
	}

	
	
	/**
	 * Heading alignment from settings is applied before the style is set on the current paragraph.
	 */
	public void applyHeading1Style() {
		Args.checkForNull(heading1Style, "Initialise Heading 1 style first.");
		applyHeadingAlignment();
		getParagraphFormat().setStyle(heading1Style);
	}
	
	private void resetAlignment() {
		getParagraphFormat().setAlignment(0);		
	}
	
	/**
	 * Settings are tested in the order center, right, justify, and the first true one wins, so
	 * center and right both set gives alignment 1; none set falls back to 0.
	 */
	private void applyHeadingAlignment() {
		if(PersistentSettings.getBoolean("OUTPUT/TEXT/HEADING/FONT/ALIGNMENT/ALIGN_CENTER", false)) {
			getParagraphFormat().setAlignment(1);
		}else if(PersistentSettings.getBoolean("OUTPUT/TEXT/HEADING/FONT/ALIGNMENT/ALIGN_RIGHT", false)) {
			getParagraphFormat().setAlignment(2);
		}
		else if(PersistentSettings.getBoolean("OUTPUT/TEXT/HEADING/FONT/ALIGNMENT/ALIGN_JUSTIFY", false)) {
			getParagraphFormat().setAlignment(3);
		}else {
			resetAlignment();
		}		
	}	

	
    protected boolean isHeading1Bold() {
        return heading1FontSpec.isBold();
    }
    protected boolean isHeading1Italic() {
        return heading1FontSpec.isItalic();
    }
    protected boolean hasHeading1Underline() {
        return heading1FontSpec.isUnderline();
    }
    protected int getHeading1Underline() {
        return this.hasHeading1Underline() ? 1 : 0;
    }
    protected double getHeading1Size() {
        return heading1FontSpec.getPointSize();
    }
    protected String getHeading1FontName() {
        return heading1FontSpec.getFontName();
    }
    
    
    
	public void applyHeading2Style() {
		Args.checkForNull(heading2Style, "Initialise Heading 2 style first.");
		applyHeadingAlignment();
		getParagraphFormat().setStyle(heading2Style);
	}
	
    protected boolean isHeading2Bold() {
        return heading2FontSpec.isBold();
    }
    protected boolean isHeading2Italic() {
        return heading2FontSpec.isItalic();
    }
    protected boolean hasHeading2Underline() {
        return heading2FontSpec.isUnderline();
    }
    protected int getHeading2Underline() {
        return this.hasHeading2Underline() ? 1 : 0;
    }
    protected double getHeading2Size() {
        return heading2FontSpec.getPointSize();
    }
    protected String getHeading2FontName() {
        return heading2FontSpec.getFontName();
    }	
	
	
	/**
	 * Integer division by 20 truncates, so a stored 12250 becomes 612.
	 */
	public void setPageSize() {
		getPageSetup().setPageWidth(SettingKey.OUTPUT_PAGE_WIDTH.getInt() / 20);
		getPageSetup().setPageHeight(SettingKey.OUTPUT_PAGE_HEIGHT.getInt() / 20);
	}
	
	public void setPageMargins() {
		getPageSetup().setLeftMargin(SettingKey.OUTPUT_MARGIN_LEFT.getInt() / 20);
		getPageSetup().setRightMargin(SettingKey.OUTPUT_MARGIN_RIGHT.getInt() / 20);
		getPageSetup().setTopMargin(SettingKey.OUTPUT_MARGIN_TOP.getInt() / 20);
		getPageSetup().setBottomMargin(SettingKey.OUTPUT_MARGIN_BOTTOM.getInt() / 20);
	}

	public void writeText(String text) {
		write(text);
		
	}
	
	public void setUnderline(boolean value) {
		Font font = getFont();
		int result = 0;
		if(value) {
			result = 1;
		}
		
		font.setUnderline(result);
	}	
	
	/**
	 * Line spacing.
	 * * 	1=single spacing, 1.5=1 and a half spacing etc.
	 * @param spacing
	 */
	public void setLineSpacing(double spacing) { 
		
		// A non-positive value only shows an error; execution continues and still applies it.
		if(spacing <=0){
			Messages.showError("Cannot set line spacing to " + spacing );
		}
		
		// Spacing is written both to the Normal style and to the current paragraph, as the current
		// font size times the factor; for example 12 point with 1.5 gives 18.
		Style style = getOrCreateStyle("Normal");

		double multiplier = 1;
		int spacingRule = 0;	
		
		style.getParagraphFormat().setLineSpacingRule(spacingRule);
		style.getParagraphFormat().setLineSpacing(getFont().getSize() * spacing * multiplier);		

		getParagraphFormat().setLineSpacingRule(spacingRule);
		getParagraphFormat().setLineSpacing(getFont().getSize() * spacing * multiplier);
	}	
	
	/**
	 * Removes all empty sections from this document's builder.
	 * A section is considered empty if its text length is less than two.
	 */
	public void removeEmptySections() {

		Document doc = this.getDocument();
		
		// Walks backwards so removeAt does not shift the sections still to be visited.
		for(int i = doc.getSections().getCount()-1;i >=0;i--) {
			Section section = doc.getSections().get(i);
			// Text of length 0 or 1 counts as empty, so a section holding just one character is
			// removed.
			if(section.getText().length() <= 1 ) {
				doc.getSections().removeAt(i);
			}
		}
	}		
	
	/**
	 * Loads the image again on each call.
	 */
	private int getImageWidth(String imagePath) {
		return new ImageIcon(imagePath).getIconWidth();
	}
	
	private int getImageHeight(String imagePath) {
		return new ImageIcon(imagePath).getIconHeight();
	}	
}
