/*
 * Immutable list entry holding a key, a label, six text fields and an active flag, all set once in
 * the constructor.
 */
package app.ui;

public final class ListItem {
   public final boolean active;
   public final String label;
   public final long key;
   public final String subtitle;
   public final String notes;
   public final String author;
   public final String place;
   public final String extra;
   public final String tags;

   /**
    * Each text field except label is stored as a single space when given empty; for example,
    * subtitle "" becomes " ". A null for any of those six throws NullPointerException from
    * length().
    */
   public ListItem(long key, String label, String subtitle, String notes, String author, String place, String extra, String tags, boolean active) {
      this.active = active;
      this.label = label;
      this.key = key;
      if(subtitle.length() == 0) {
         subtitle = " ";
      }

      this.subtitle = subtitle;
      if(notes.length() == 0) {
         notes = " ";
      }

      this.notes = notes;
      if(author.length() == 0) {
         author = " ";
      }

      this.author = author;
      if(place.length() == 0) {
         place = " ";
      }

      this.place = place;
      if(extra.length() == 0) {
         extra = " ";
      }

      this.extra = extra;
      if(tags.length() == 0) {
         tags = " ";
      }

      this.tags = tags;
   }
}
