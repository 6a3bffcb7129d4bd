package app.model2;

import app.characters.Character;
import app.characters.Item;
import app.characters.Story;
import app.model2.reciprocal.ReciprocalDescriber;
import app.project.store.ProjectHolder;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import date.StoryDate;

import utils.CharacterNames;
import utils.StoryXml;

/**
 * Creates reciprocal Character Relationships.
 */
public class ReciprocalRelationshipFinder
implements RelationshipSource
{
	Element root = null;

	@Override
	public void setRoot(Element element)
	{
		// Only the Story root is accepted; on any other element the previous root is kept.
		if (StoryXml.isRoot(element))
		{
			root = element;
		}
		else
		{
			throw new IllegalArgumentException("Element is not a Story root Element");
		}
	}

	/**
	 * Gives to each Character a reciprocal relationship.
	 */
	@Override
	public List<FamilyRelationship> getReciprocalRelationships()
	{
		ReciprocalDescriber reciprocals = new ReciprocalDescriber();

		if (StoryXml.isRoot(root) == false)
		{
			throw new IllegalStateException("Call setRoot() first.");
		}

		// Reads the Characters from the current project, not from the root that was set; the root
		// is only checked.
		Story story = ProjectHolder.getProject();

		List<FamilyRelationship> result = new ArrayList<FamilyRelationship>();

		List<Item> characters = story.getCharacters();

		// Look at relationships of all Characters.
		for (Item item : characters)
		{
			Character character = (Character) item;
			FamilyRelationshipSet relationships = character.getFamilyRelationships();

			// Examine all relationships of this Character.
			for (int i = 0; i < relationships.size(); i++)
			{
				FamilyRelationship relationship = relationships.getRelationship(i);

				if (relationship.isEmpty() == false)
				{
					// Check the relationships of the Character this points to.
					String sWho = character.getNameOrEmpty();

					// Must have a name.
					if (sWho.length() > 0)
					{
						Element el = CharacterNames.findCharacter(relationship.getName());

						if (el != null)
						{
							Character whoWith = new Character(el);

							// Describe a reciprocal relationship.
							String reciprocal = reciprocals.reciprocalOf(relationship.getDescription(), whoWith.getGender());

							// Does this relationship to the Character exist?
							if (whoWith.hasRelationshipWith(character.getNameOrEmpty(), reciprocal) == false)
							{
								// No. Add it now.
								Element newElement = whoWith.createFamilyRelationship();

								// Copy the Character name.
								FamilyRelationship relationship2 = new FamilyRelationship(newElement);
								relationship2.setDescription(reciprocal);
								relationship2.setName(character.getNameOrEmpty());
								// The start date is copied from the original relationship.
								relationship2.setStartDate(relationship.getStartDate());
								result.add(relationship2);
								// Added to the other Character's family set, so that Character is
								// changed in place as the loop goes on.
								whoWith.addFamilyRelationship(relationship2);
							}
						}
					}
				}
			}
		}

		return result;
	}
}
