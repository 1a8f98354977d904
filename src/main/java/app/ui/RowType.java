/*
 * Six row kinds in declaration order; getEntries returns a Kotlin EnumEntries built once from
 * values().
 */
package app.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RowType {
   GROUP,
   ITEM,
   EXPANDER_GROUP,
   EXPANDER,
   INFORMATION,
   MESSAGE;

   private static final EnumEntries<RowType> $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<RowType> getEntries() {
      return $ENTRIES;
   }
}
