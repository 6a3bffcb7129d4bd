/*
 * Lists the categories a prompt can belong to. Most constants override toString to return a label
 * from SectionLabels, while project and general return fixed English words. isAvailable filters
 * out reference when the feature flag is off. getDisplayName works from the constant's identifier
 * rather than from toString.
 */
package prompts;

import text.TextUtils;

import app.document.element.SectionLabels;
import features.FeatureFlags;

/**
 * Prompt categories.
 * 
 *
 */
public enum PromptCategory {
	
	chapter	{
		public String toString()	{
			return SectionLabels.getCapitalChapterText();
		}
	},
	
	character {
		public String toString()	{
			return SectionLabels.getCapitalCharacterText();
		}
	},
	
	event	{
		public String toString()	{
			return SectionLabels.getCapitalEventText();
		}
		
	},
	
	idea	{
		public String toString()	{
			return SectionLabels.getCapitalIdeaText();
		}
	},
	
	location	{
		public String toString()	{
			return SectionLabels.getCapitalLocationText();
		}
	},
	
	note	{
		public String toString()	{
			return SectionLabels.getCapitalNoteText();
		}
		
	},
	
	overview	{
		public String toString()	{
			return SectionLabels.getOverviewText();
		}
	},
	
	reference	{
		public String toString()	{
			return SectionLabels.getCapitalReferenceText();
		}
	},
	
	scene	{
		public String toString()	{
			return SectionLabels.getCapitalSceneText();
		}
	},
	
	project	{
		public String toString()	{
			return "Project";
		}
	},
	
	submission	{
		public String toString()	{
			return SectionLabels.getCapitalSubmissionText();
		}
	},
	
	prop	{
		public String toString()	{
			return SectionLabels.getCapitalPropText();
		}
	},
	
	general	{
		public String toString()	{
			return "General";
		}
	};
	
	
	/**
	 * Returns true for every category except reference, and for reference only while
	 * FeatureFlags.referencesAvailable() is true.
	 */
	static boolean isAvailable(PromptCategory promptInfo)	{
	
		boolean result = true;
		
		if (!FeatureFlags.referencesAvailable() && promptInfo.equals(reference)) {
			result = false;
				
		}
	
		return result;
	}
	
	/**
	 * Built from name(), not toString, so it ignores SectionLabels; for example scene passes
	 * "scene" to TextUtils.upperCaseStart.
	 */
	public String getDisplayName()	{
		return TextUtils.upperCaseStart(name());
	}

}
