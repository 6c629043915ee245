/*
 * Lists four regions, each carrying a path string such as "US-1", plus a cached entries list built
 * once from values().
 */
package app.region;

import app.compat.CompatUtils;

import kotlin.enums.EnumEntries;

public enum Region {
   US_1("US-1"),
   US_2("US-2"),
   US_3("US-3"),
   US_4("US-4");
   private static final EnumEntries $ENTRIES = CompatUtils.getEntries(values());
   private final String path;

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   private Region(final String path) {
      this.path = path;
   }

   /**
    * Returns the hyphenated label, for example US_3 gives "US-3".
    */
   public final String getPath() {
      return this.path;
   }
}
