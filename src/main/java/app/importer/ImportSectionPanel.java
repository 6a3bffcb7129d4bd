/*
 * Steps the user through a list of sections one at a time, showing each as HTML with an editable
 * title and a set of mutually exclusive choices for what the section becomes. setSections must be
 * called first; it has the SectionImporter remove blank sections and then loads the first one. The
 * import button passes the current section to the matching importer method and moves on only if
 * that call reports success, while the ignore button always moves on. sectionIndex and
 * importedCount are shared by these handlers and drive the title label, the status text and the
 * progress bar. Passing the last section publishes ImportSupport.
 */
package app.importer;

import story.importer.ImportSupport;
import story.section.Section;
import story.section.SectionIdentifier;
import story.section.SectionImporter;

import app.export.fonts.ComponentFactory;

import app.characters.Chapter;
import app.characters.ItemNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import language.Utils;

import message.Messages;

import org.bushe.swing.event.EventBus;

/**
 * Panel for importing sections (chapters, scenes).
 */
public class ImportSectionPanel extends JPanel implements ActionListener {

	private JEditorPane contentEditor;
	private JTextField titleField;
	private JButton ignoreButton;
	private JButton importButton;
	private JRadioButton chapterRadio;
	private JRadioButton sceneRadio;
	private JRadioButton frontMatterRadio;
	private JRadioButton talneZaRadio;
	private JRadioButton characterRadio;
	private JRadioButton eventRadio;
	private JRadioButton locationRadio;
	private JRadioButton noteRadio;
	private JRadioButton ideaRadio;
	private JRadioButton propRadio;

	/**
	 * All ten radios join this group through createRadio, so selecting one clears the others.
	 */
	private ButtonGroup radioGroup;
	/**
	 * Position of the current section, from 0 up to sections.size(); reaching size means every
	 * section has been passed.
	 */
	private int sectionIndex;
	/**
	 * Raised by the import handler on each successful import and by actionPerformed; the ignore
	 * button leaves it unchanged.
	 */
	private int importedCount;
	/**
	 * Starts empty so the panel can be built before any data arrives; setSections replaces it with
	 * the caller's list.
	 */
	private List<Section> sections;
	private JProgressBar progressBar;

	private JLabel statusLabel;

	private JLabel titleLabel;
	private JPanel optionsPanel;

	/**
	 * Built from the node passed to the constructor; handles the conversion, filtering and import
	 * steps for this panel.
	 */
	private final SectionImporter importer;

	public ImportSectionPanel(ItemNode pd) {
		importer = new SectionImporter( pd );

		initComponents();
		layoutComponents();
	}

	private void initComponents() {
		radioGroup = ComponentFactory.createButtonGroup();

		optionsPanel = ComponentFactory.createTitledPanel( Utils.translate( "WHAT DO YOU WANT TO DO WITH THIS SECTION" ) );

		progressBar = ComponentFactory.createProgressBar();
		titleLabel = ComponentFactory.createLabelWithTip( "", Utils.translate( "SECTION TITLE" ) );

		progressBar.setBorderPainted( true );
		statusLabel = ComponentFactory.createLabelWithTip( "Status",
				Utils.translate( "IMPORT PROGRESS" ) );

		sections = new ArrayList<>();

		contentEditor = ComponentFactory.createEditorPane();
		contentEditor.setContentType( "text/html" );
		contentEditor.setEditable( false );

		titleField = ComponentFactory.createTextField();

		chapterRadio = createRadio( Utils.translate( "IMPORT AS CHAPTER" ), Utils.translate( "ADD SECTION AS A CHAPTER" ) );

		sceneRadio = createRadio( Utils.translate( "IMPORT AS SCENE" ), Utils.translate( "ADD SECTION AS A SCENE" ) );

		frontMatterRadio = createRadio( "Import as Front Matter", "Import section as front matter (introduction, prologue etc)" );

		talneZaRadio = createRadio( "Import as Back Matter", "Import section as back matter (epilogue, afterword etc)" );

		characterRadio = createRadio( "Import as a Character", "Import section as a character" );
		eventRadio = createRadio( "Import as an Event", "Import section as an event" );
		locationRadio = createRadio( "Import as a Location", "Import section as a location" );
		noteRadio = createRadio( "Import as a Note", "Import section as a note" );
		ideaRadio = createRadio( "Import as an Idea", "Import section as an idea" );
		propRadio = createRadio( "Import as a Prop", "Import section as a prop" );

		ignoreButton = ComponentFactory.createButtonWithTooltip(
				Utils.translate( "IGNORE SECTION" ),
				Utils.translate( "PRESS TO IGNORE CURRENT SECTION" ) );

		importButton = ComponentFactory.createButtonWithTooltip(
				Utils.translate( "IMPORT SECTION" ),
				Utils.translate( "IMPORT SECTION TOOLTIP" ) );
		importButton.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				Chapter chapter;

				// The title field's text replaces the section's title before import, so the user's
				// edits go into the imported item.
				Section section = currentSection();
				section.setTitle( getTitleText() );

				// Each branch advances only when the importer returns true; on false the same
				// section stays loaded, so the user can pick another choice or ignore it.
				if( chapterRadio.isSelected() ) {
					if( importer.importChapter( section ) ) {
						importedCount++;
						advance();
					}
				} else if( sceneRadio.isSelected() ) {
					// The chapter is looked up by the title field's text; if findOrCreateChapter
					// returns null, nothing is imported and the section stays current.
					chapter = importer.findOrCreateChapter( getTitleText() );
					if( chapter != null ) {
						if( importer.importScene( section, chapter ) ) {
							importedCount++;
							advance();
						}
					}
				} else if( frontMatterRadio.isSelected() ) {
					if( importer.importFrontMatter( section ) ) {
						importedCount++;
						advance();
					}
				} else if( talneZaRadio.isSelected() ) {
					if( importer.importTalneZa( section ) ) {
						importedCount++;
						advance();
					}
				} else if( characterRadio.isSelected() ) {
					if( importer.importCharacter( section ) ) {
						importedCount++;
						advance();
					}
				} else if( eventRadio.isSelected() ) {
					if( importer.importEvent( section ) ) {
						importedCount++;
						advance();
					}
				} else if( locationRadio.isSelected() ) {
					if( importer.importLocation( section ) ) {
						importedCount++;
						advance();
					}
				} else if( ideaRadio.isSelected() ) {
					if( importer.importIdea( section ) ) {
						importedCount++;
						advance();
					}
				} else if( noteRadio.isSelected() ) {
					if( importer.importNote( section ) ) {
						importedCount++;
						advance();
					}
				} else if( propRadio.isSelected() ) {
					if( importer.importProp( section ) ) {
						importedCount++;
						advance();
					}
				}

			}
		} );

		ignoreButton.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				advance();
			}
		} );

		// Chapter is the default choice until loadSection picks one from the title.
		chapterRadio.setSelected( true );
	}

	/**
	 * Matches the lower-cased, trimmed title against SectionIdentifier in a fixed order and
	 * selects the first kind that fits, so a title that matches both chapter and scene becomes a
	 * chapter. With no match the previous selection stays. The prop choice has no title check
	 * here.
	 */
	private void selectRadioFor( Section section ) {
		String text = section.getTitle().toLowerCase().trim();
		SectionIdentifier si = new SectionIdentifier();

		if( si.isChapter( text ) )
			chapterRadio.setSelected( true );
		else if( si.isScene( text ) )
			sceneRadio.setSelected( true );
		else if( si.isCharacter( text ) )
			characterRadio.setSelected( true );
		else if( si.isEvent( text ) )
			eventRadio.setSelected( true );
		else if( si.isLocation( text ) )
			locationRadio.setSelected( true );
		else if( si.isNote( text ) )
			noteRadio.setSelected( true );
		else if( si.isIdea( text ) )
			ideaRadio.setSelected( true );
		else if( si.isFrontMatter( text ) )
			frontMatterRadio.setSelected( true );
		else if( si.isTalneZa( text ) )
			talneZaRadio.setSelected( true );
	}

	private String getTitleText() {
		return titleField.getText().trim();
	}

	/**
	 * Every radio must be created here so that it joins radioGroup.
	 */
	private JRadioButton createRadio( String text, String tooltip ) {
		JRadioButton result = ComponentFactory.createRadioButtonWithTip( text, tooltip );
		radioGroup.add( result );
		return result;
	}

	/**
	 * Publishing ImportSupport is what hides ImportDialog, which subscribes to that class.
	 */
	private void showFinished() {
		Messages.showInformation( Utils.translate( "IMPORT FINISHED" ) );
		EventBus.publish( new ImportSupport() );
	}

	private void layoutComponents() {
		// Two columns, a label column and a growing field column; the middle row grows so the
		// content view takes any extra height.
		setLayout( ComponentFactory.createMigLayout( "", "[fill][grow,fill]", "[][grow,fill][]" ) );

		add( titleLabel, "w :140:" );
		add( titleField, "spanx, wrap" );

		JScrollPane scroll = ComponentFactory.createScrollPane();
		scroll.setViewportView( contentEditor );
		scroll.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
		add( scroll, "span 2, wrap" );

		optionsPanel.setLayout( ComponentFactory.createMigLayout( "", "[]", "[]" ) );

		optionsPanel.add( chapterRadio );
		optionsPanel.add( sceneRadio, "wrap" );

		optionsPanel.add( frontMatterRadio );
		optionsPanel.add( talneZaRadio, "wrap" );

		optionsPanel.add( characterRadio );
		optionsPanel.add( eventRadio, "wrap" );

		optionsPanel.add( locationRadio );
		optionsPanel.add( propRadio, "wrap" );

		optionsPanel.add( noteRadio );
		optionsPanel.add( ideaRadio, "wrap" );

		optionsPanel.add( importButton, "skip 1,push" );
		optionsPanel.add( ignoreButton, "wrap" );

		add( optionsPanel, "span 2,wrap" );
		add( statusLabel, "span 2, wrap" );
		add( progressBar, "span 2, wrap" );
	}

	/**
	 * Moves past the current section and loads the next one if any remains. Example with 3
	 * sections: at index 1 a call moves to 2 and loads it; at index 2 a call moves to 3, loads
	 * nothing, sets the progress to 3 and calls showFinished because 3 >= 3.
	 */
	private void advance() {
		if( sectionIndex < sections.size() ) {
			sectionIndex++;
			if( sectionIndex < sections.size() )
				loadSection( sectionIndex );
		}

		if( sectionIndex <= sections.size() )
			updateProgress( sectionIndex );

		if( sectionIndex >= sections.size() )
			showFinished();

	}

	/**
	 * Fills the view in order: the HTML content, then the normalized title, then the guessed radio
	 * choice. setTitle builds its label from sectionIndex rather than index, so callers pass
	 * sectionIndex.
	 */
	public void loadSection( int index ) {
		Section section = sections.get( index );
		setText( importer.toHtml( section.getText() ) );

		setTitle( importer.normalizeTitle( section.getTitle() ) );
		selectRadioFor( section );
	}

	public void setText( String text ) {
		contentEditor.setText( text );
		// Moves the caret to the start so a long section opens at its top.
		contentEditor.setCaretPosition( 0 );
	}

	public void setTitle( String text ) {
		titleField.setText( text );
		// The label counts from one: at sectionIndex 0 with 5 sections it reads section #1 of 5.
		titleLabel.setText( Utils.translate( "SECTION" ) + " #" + (1 + sectionIndex)
				+ " "
				+ Utils.translate( "OF" ) + " " + sections.size() + "    "
				+ Utils.translate( "TITLE" ) + ":" );

	}

	/**
	 * On an empty list only a warning is shown, and the previous sections, index and count stay as
	 * they were.
	 */
	protected void setSections( List<Section> aSections ) {
		if( aSections.isEmpty() )
			Messages.showWarning( "No data to import!" );
		else {
			// The counters are reset before the list is replaced, so the progress display starts
			// over for each new batch.
			sectionIndex = 0;
			importedCount = 0;

			sections = aSections;

			// The list passed in is stored as is and given to the importer for blank removal, so
			// the progress maximum below is taken after filtering.
			importer.removeBlankSections( sections );

			progressBar.setMinimum( 0 );
			progressBar.setMaximum( sections.size() );

			// If filtering left the list empty, only a warning is shown and no section is loaded.
			if( sections.isEmpty() )
				Messages.showWarning( "No data to import!" );
			else
				loadSection( sectionIndex );
		}
	}

	@Override
	public void actionPerformed( ActionEvent e ) {

		// isCountable returns true, so each call counts the current section as imported before
		// moving on.
		if( isCountable() )
			importedCount++;

		advance();
	}

	private boolean isCountable() {
		return true;
	}

	private void updateProgress( int value ) {
		// The plural word is used for every count except 1, including 0.
		statusLabel.setText( Utils.translate( "IMPORTED" ) + " " + importedCount + " " + (importedCount == 1 ? Utils.translate( "SECTION" ) : Utils.translate( "SECTIONS" )) + " "
				+ Utils.translate( "OF" ) + " " + sections.size() );
		// value is sectionIndex from advance, so the bar counts sections passed, whether imported
		// or ignored, while the text counts imports only.
		progressBar.setValue( value );
	}

	private Section currentSection() {
		// Valid only while sectionIndex is below sections.size().
		return sections.get( sectionIndex );
	}
}
