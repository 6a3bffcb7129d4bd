/*
 * Lists the possible outcomes of a submission, each with a display name and an integer code equal
 * to its index in the editor's result combo box.
 */
package submission;

public enum SubmissionResult {
   None("", 0),
   Accepted("Accepted", 1),
   Rejected("Rejected", 2),
   RewriteRequested("Rewrite Requested", 3),
   Ignored("Ignored", 4);

   private String name = null;
   private int value = 0;

   private SubmissionResult(String name, int value) {
      setName(name);
      setValue(value);
   }

   /**
    * Codes 1 to 4 map to their results; any other value, such as 0, -1 or 7, gives None.
    */
   public static SubmissionResult fromValue(int value) {
      SubmissionResult result;

      switch (value) {
         case 1:
            result = Accepted;
            break;
         case 2:
            result = Rejected;
            break;
         case 3:
            result = RewriteRequested;
            break;
         case 4:
            result = Ignored;
            break;
         default:
            result = None;
            break;
      }

      return result;
   }

   public String getName() {
      return name;
   }

   private void setName(String name) {
      this.name = name;
   }

   public int getValue() {
      return value;
   }

   private void setValue(int value) {
      this.value = value;
   }
}
