/*
 * Edits the details shown on an exported cover page: twelve text fields, each paired with an
 * include check box, plus five word-count radios and four picture-placement radios. All controls
 * are bound to cover setting keys inside save, and the constructor calls save once. That binding
 * has to happen before load or reset touches any control. load and reset each visit all 33
 * controls, and reset then selects one picture radio as the default. The button at the top runs
 * reset.
 */
package app.export2;

import javax.swing.ButtonGroup;
import javax.swing.JButton;

import language.Utils;

import net.miginfocom.swing.MigLayout;

import controls.OptionButton;
import controls.OptionCheckBox;
import controls.SettingTextField;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import dialogs.SectionPanel;

public class CoverPagePanel extends SectionPanel {

    /**
     * This panel has its own reset button at the top rather than the ResetPanel used by the other
     * panels.
     */
    private JButton resetButton;
    /**
     * Computed once when the class loads, so every include box shares the translation active at
     * that time, followed by a question mark.
     */
    private static final String includeLabel = Utils.translate("INCLUDE") + "?";

    /**
     * Together with blogBox, there is one include box per text field, each bound in save to the
     * matching _SHOW key.
     */
    private OptionCheckBox
            nameBox, penNameBox
            , addressLine1Box, addressLine2Box, addressLine3Box, addressLine4Box, addressLine5Box
            , emailBox, webSiteBox
            , phoneBox, mobileBox;

    /**
     * Two exclusive sets: the first five pick the word-count style and the last four the picture
     * position. Each set shares a ButtonGroup created in createControls.
     */
    private OptionButton roundTo10Radio
            , roundTo100Radio
            , roundTo1000Radio, exactCountRadio, noCountRadio
            , noPictureRadio, belowTitleRadio, aboveAuthorRadio, belowAuthorRadio;

    /**
     * Together with blogField, these are twelve single-line values bound to the cover text keys in
     * save.
     */
    private SettingTextField
            addressLine1Field, addressLine2Field, addressLine3Field, addressLine4Field, addressLine5Field
            , emailField, webSiteField
            , nameField, penNameField, phoneField, mobileField;

    private OptionCheckBox blogBox;
    private SettingTextField blogField;

    public CoverPagePanel(String section, String displayName) {
        super(section, displayName);

        createControls();
        layoutControls();
        // As in FirstPagePanel, save() binds the controls; without it nothing is bound before the first save
        save();
    }

    private void createControls() {
        resetButton = ComponentFactory.createTextButton(Utils.translate("RESET TO DEFAULTS"));
        // Clicking the button runs this panel's reset.
        resetButton.addActionListener(e -> reset());

        // Both groups are local variables. Once the radios are added, each group keeps selection
        // exclusive within its set, so selecting one radio deselects the others in that set.
        ButtonGroup buttonGroupCount = ComponentFactory.createButtonGroup();
        ButtonGroup buttonGroupPicture = ComponentFactory.createButtonGroup();

        blogField = ComponentFactory.createSimplePanel();
        blogBox = ComponentFactory.createCheckBox(includeLabel);

        webSiteField = ComponentFactory.createSimplePanel();
        webSiteBox = ComponentFactory.createCheckBox(includeLabel);

        nameField = ComponentFactory.createSimplePanel();
        nameBox = ComponentFactory.createCheckBox(includeLabel);

        emailField = ComponentFactory.createSimplePanel();
        emailBox = ComponentFactory.createCheckBox(includeLabel);

        penNameField = ComponentFactory.createSimplePanel();
        penNameBox = ComponentFactory.createCheckBox(includeLabel);

        addressLine1Field = ComponentFactory.createSimplePanel();
        addressLine2Field = ComponentFactory.createSimplePanel();
        addressLine3Field = ComponentFactory.createSimplePanel();
        addressLine4Field = ComponentFactory.createSimplePanel();
        addressLine5Field = ComponentFactory.createSimplePanel();
        addressLine1Box = ComponentFactory.createCheckBox(includeLabel);
        addressLine2Box = ComponentFactory.createCheckBox(includeLabel);
        addressLine3Box = ComponentFactory.createCheckBox(includeLabel);
        addressLine4Box = ComponentFactory.createCheckBox(includeLabel);
        addressLine5Box = ComponentFactory.createCheckBox(includeLabel);
        phoneBox = ComponentFactory.createCheckBox(includeLabel);

        phoneField = ComponentFactory.createSimplePanel();
        mobileBox = ComponentFactory.createCheckBox(includeLabel);
        mobileField = ComponentFactory.createSimplePanel();

        // These five get their text here, and save passes the same text to them again through
        // setSettingKey.
        exactCountRadio = ComponentFactory.createRadioButtonWithText(Utils.translate("EXACT WORD COUNT"));
        roundTo10Radio = ComponentFactory.createRadioButtonWithText(Utils.translate("ROUND WORD COUNT TO 10"));
        roundTo100Radio = ComponentFactory.createRadioButtonWithText(Utils.translate("ROUND WORD COUNT TO 100"));
        roundTo1000Radio = ComponentFactory.createRadioButtonWithText(Utils.translate("ROUND WORD COUNT TO 1,000"));
        noCountRadio = ComponentFactory.createRadioButtonWithText(Utils.translate("NO WORD COUNT"));

        // The group order differs from the layout order. On screen the radios run none, exact, 10,
        // 100, 1,000 from top to bottom.
        buttonGroupCount.add(exactCountRadio);
        buttonGroupCount.add(roundTo10Radio);
        buttonGroupCount.add(roundTo100Radio);
        buttonGroupCount.add(roundTo1000Radio);
        buttonGroupCount.add(noCountRadio);

        // The picture radios start with empty text; save, run by the constructor, gives their labels.
        noPictureRadio = ComponentFactory.createRadioButtonWithText("");
        aboveAuthorRadio = ComponentFactory.createRadioButtonWithText("");
        belowAuthorRadio = ComponentFactory.createRadioButtonWithText("");
        belowTitleRadio = ComponentFactory.createRadioButtonWithText("");

        buttonGroupPicture.add(noPictureRadio);
        buttonGroupPicture.add(aboveAuthorRadio);
        buttonGroupPicture.add(belowAuthorRadio);
        buttonGroupPicture.add(belowTitleRadio);
    }


    private void layoutControls() {
        setLayout(new MigLayout("", "[]", "[]"));

        // The first row holds only the reset button, and the INFORMATION heading spans the next
        // row.
        add(resetButton, "wrap");

        add(ComponentFactory.createTextInput(Utils.translate("INFORMATION")),
                "span x,wrap");

        // Each entry is a label, a field and an include box. A row that does not wrap after the
        // box continues with a second entry, so paired rows such as name and pen name carry six
        // cells.
        add(ComponentFactory.createLabel(Utils.translate("NAME")), "align right");
        add(nameField, "w 200:");
        add(nameBox);

        add(ComponentFactory.createLabel("Pen Name"), "align right");
        add(penNameField, "w 200:");
        add(penNameBox, "wrap");

        add(ComponentFactory.createLabel(Utils.translate("PHONE")), "align right");
        add(phoneField, "w 200:");
        add(phoneBox);

        add(ComponentFactory.createLabel(Utils.translate("MOBILE")), "align right");
        add(mobileField, "w 200:");
        add(mobileBox, "wrap");

        add(ComponentFactory.createLabel(Utils.translate("EMAIL")), "align right");
        add(emailField, "w 200:");
        add(emailBox);

        add(ComponentFactory.createLabel(Utils.translate("BLOG")), "align right");
        add(blogField, "w 200:");
        add(blogBox, "wrap");

        add(ComponentFactory.createLabel(Utils.translate("WEB SITE")), "align right");
        add(webSiteField, "w 200:");
        add(webSiteBox, "wrap");

        add(ComponentFactory.createLabel(Utils.translate("ADDRESS 1")), "align right");
        add(addressLine1Field, "w 200:");
        add(addressLine1Box);
        // skip 1 leaves the fourth cell empty, which puts the radio in the fifth cell, the
        // pen-name field's column. The five address rows list the word-count radios beside them in
        // this way.
        add(noCountRadio, "skip 1,wrap");

        add(ComponentFactory.createLabel(Utils.translate("ADDRESS 2")), "align right");
        add(addressLine2Field, "w 200:");
        add(addressLine2Box);
        add(exactCountRadio, "skip 1,wrap");

        add(ComponentFactory.createLabel(Utils.translate("ADDRESS 3")), "align right");
        add(addressLine3Field, "w 200:");
        add(addressLine3Box);
        add(roundTo10Radio, "skip 1,wrap");

        add(ComponentFactory.createLabel(Utils.translate("ADDRESS 4")), "align right");
        add(addressLine4Field, "w 200:");
        add(addressLine4Box);
        add(roundTo100Radio, "skip 1,wrap");

        add(ComponentFactory.createLabel(Utils.translate("ADDRESS 5")), "align right");
        add(addressLine5Field, "w 200:");
        add(addressLine5Box);
        add(roundTo1000Radio, "skip 1,wrap");

        // The blank label adds a spacer row before the picture heading.
        add(ComponentFactory.createLabel(" "), "span x,wrap");
        add(ComponentFactory.createTextInput("Cover Page Picture"), "span x,wrap");
        // Each skip 1 passes over one cell. This puts None and Above Title in the second and
        // fourth cells of one row, and the two author options in the same cells of the next row.
        add(noPictureRadio, "skip 1");
        add(belowTitleRadio, "skip 1, wrap");
        add(aboveAuthorRadio, "skip 1");
        add(belowAuthorRadio, "skip 1, wrap");
    }


    @Override
    public void save() {

        // The controls get their keys only here; the constructor runs this before any load or reset.
        nameBox.setSettingKey(SettingKey.COVER_NAME_SHOW);
        penNameBox.setSettingKey(SettingKey.COVER_PEN_NAME_SHOW);

        addressLine1Box.setSettingKey(SettingKey.COVER_ADDRESS1_SHOW);
        addressLine2Box.setSettingKey(SettingKey.COVER_ADDRESS2_SHOW);
        addressLine3Box.setSettingKey(SettingKey.COVER_ADDRESS3_SHOW);
        addressLine4Box.setSettingKey(SettingKey.COVER_ADDRESS4_SHOW);
        addressLine5Box.setSettingKey(SettingKey.COVER_ADDRESS5_SHOW);

        blogBox.setSettingKey(SettingKey.COVER_BLOG_SHOW);
        emailBox.setSettingKey(SettingKey.COVER_EMAIL_SHOW);
        webSiteBox.setSettingKey(SettingKey.COVER_WEB_SITE_SHOW);
        phoneBox.setSettingKey(SettingKey.COVER_PHONE_SHOW);
        mobileBox.setSettingKey(SettingKey.COVER_MOBILE_SHOW);

        // Fields use the base keys, so nameField with COVER_NAME pairs with nameBox bound to
        // COVER_NAME_SHOW.
        nameField.setSettingKey(SettingKey.COVER_NAME);
        penNameField.setSettingKey(SettingKey.COVER_PEN_NAME);

        addressLine1Field.setSettingKey(SettingKey.COVER_ADDRESS1);
        addressLine2Field.setSettingKey(SettingKey.COVER_ADDRESS2);
        addressLine3Field.setSettingKey(SettingKey.COVER_ADDRESS3);
        addressLine4Field.setSettingKey(SettingKey.COVER_ADDRESS4);
        addressLine5Field.setSettingKey(SettingKey.COVER_ADDRESS5);

        blogField.setSettingKey(SettingKey.COVER_BLOG);
        emailField.setSettingKey(SettingKey.COVER_EMAIL);
        webSiteField.setSettingKey(SettingKey.COVER_WEB_SITE);
        phoneField.setSettingKey(SettingKey.COVER_PHONE);
        mobileField.setSettingKey(SettingKey.COVER_MOBILE);

        // Each radio gets its own key together with its label. Because this runs on every save,
        // the labels are reapplied each time.
        noCountRadio.setSettingKey(SettingKey.COVER_WORD_COUNT_NONE, Utils.translate("NO WORD COUNT"));
        exactCountRadio.setSettingKey(SettingKey.COVER_WORD_COUNT_EXACT, Utils.translate("EXACT WORD COUNT"));
        roundTo10Radio.setSettingKey(SettingKey.COVER_WORD_COUNT_ROUND_10, Utils.translate("ROUND WORD COUNT TO 10"));
        roundTo100Radio.setSettingKey(SettingKey.COVER_WORD_COUNT_ROUND_100, Utils.translate("ROUND WORD COUNT TO 100"));
        roundTo1000Radio.setSettingKey(SettingKey.COVER_WORD_COUNT_ROUND_1000, Utils.translate("ROUND WORD COUNT TO 1,000"));

        // The picture labels are fixed English text. belowTitleRadio is bound to the above-title
        // key and labelled Above Title.
        noPictureRadio.setSettingKey(SettingKey.COVER_PICTURE_NONE, "None");
        aboveAuthorRadio.setSettingKey(SettingKey.COVER_PICTURE_ABOVE_AUTHOR, "Above Author");
        belowAuthorRadio.setSettingKey(SettingKey.COVER_PICTURE_BELOW_AUTHOR, "Below Author");
        belowTitleRadio.setSettingKey(SettingKey.COVER_PICTURE_ABOVE_TITLE, "Above Title");
    }

    @Override
    public void load() {

        // Loads every control from the key it received in save: twelve boxes, then twelve fields,
        // then the nine radios.
        blogBox.load();
        webSiteBox.load();
        nameBox.load();

        penNameBox.load();
        addressLine1Box.load();
        addressLine2Box.load();

        addressLine3Box.load();
        addressLine4Box.load();
        addressLine5Box.load();

        emailBox.load();
        phoneBox.load();
        mobileBox.load();

        blogField.load();
        webSiteField.load();
        nameField.load();

        penNameField.load();

        addressLine1Field.load();
        addressLine2Field.load();

        addressLine3Field.load();
        addressLine4Field.load();
        addressLine5Field.load();

        emailField.load();

        phoneField.load();
        mobileField.load();

        // Each radio loads on its own. Which one ends up selected depends on the stored values,
        // and its ButtonGroup keeps at most one selected.
        noCountRadio.load();
        exactCountRadio.load();
        roundTo10Radio.load();
        roundTo100Radio.load();
        roundTo1000Radio.load();

        noPictureRadio.load();
        belowTitleRadio.load();
        aboveAuthorRadio.load();
        belowAuthorRadio.load();
    }

    @Override
    public void reset() {
        // Resets the same 33 controls in the same grouping as load.
        blogBox.reset();
        webSiteBox.reset();
        nameBox.reset();

        penNameBox.reset();

        addressLine1Box.reset();
        addressLine2Box.reset();
        addressLine3Box.reset();
        addressLine4Box.reset();
        addressLine5Box.reset();

        emailBox.reset();

        phoneBox.reset();
        mobileBox.reset();

        blogField.reset();
        webSiteField.reset();
        nameField.reset();

        penNameField.reset();

        addressLine1Field.reset();
        addressLine2Field.reset();
        addressLine3Field.reset();
        addressLine4Field.reset();
        addressLine5Field.reset();

        emailField.reset();

        phoneField.reset();
        mobileField.reset();

        // The radios are reset one at a time before the forced selection below, so that explicit
        // choice is applied last and, through the group, deselects the other picture radios.
        noCountRadio.reset();
        exactCountRadio.reset();
        roundTo10Radio.reset();
        roundTo100Radio.reset();
        roundTo1000Radio.reset();

        noPictureRadio.reset();
        aboveAuthorRadio.reset();
        belowAuthorRadio.reset();
        belowTitleRadio.reset();
        // The picture placement defaults to above the title
        belowTitleRadio.setSelected(true);
    }
}
