package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

final class FilePaths {
   static boolean isAbsoluteFilePath(@Nullable String path) {
      boolean fallback = false;
      boolean result = fallback;
      if (path != null) {
         result = fallback;
         if (!path.isEmpty()) {
            result = fallback;
            if (!path.startsWith("file://")) {
               boolean absolute;
               boolean notPlain;
               // true only for an absolute path that is not a bare "/..." path
               check: {
                  File file = new File(path);
                  if (file.isAbsolute()) {
                     absolute = true;
                     notPlain = true;
                     // Breaking out here skips the reset at the end of the block, so notPlain
                     // stays true; a plain path falls through and has it cleared.
                     if (!isPlainAbsolutePath(path)) {
                        break check;
                     }
                  } else {
                     notPlain = false;
                     absolute = false;
                  }

                  // Reached for non-absolute paths and for plain ones, so both end with notPlain
                  // false.
                  notPlain = false;
               }

               result = fallback;
               if (absolute) {
                  result = fallback;
                  if (notPlain) {
                     result = true;
                  }
               }

               // None of the Filler calls reads or changes path or result, so the value computed
               // above is the one returned.
               Filler.pad();
               Filler.pad();
               Filler.padBy(0);
               Filler.padBy(0);
               Filler.pad();
               Filler.pad();
               Filler.pad();
               Filler.padBy(0);
               Filler.pad();
               Filler.padBy(0);
               Filler.pad();
               Filler.pad();
               Filler.padBy(0);
               Filler.pad();
               Filler.pad();
               Filler.padBy(0);
               Filler.pad();
               Filler.padBy(0);
               Filler.pad();
               Filler.padBy(0);
               Filler.pad();
               Filler.padBy(0);
               Filler.pad();
               Filler.padBy(0);
               Filler.padBy(0);
               Filler.pad();
               Filler.pad();
               Filler.padBy(0);
               Filler.pad();
               Filler.padBy(0);
               Filler.padBy(0);
               Filler.padBy(0);
               Filler.pad();
               Filler.pad();
               Filler.padBy(0);
               Filler.padBy(0);
               Filler.padBy(0);
               Filler.pad();
               Filler.pad();
               Filler.pad();
               Filler.pad();
               Filler.padBy(0);
               Filler.padBy(0);
               Filler.pad();
               Filler.pad();
               Filler.pad();
               Filler.padBy(0);
               Filler.pad();
               Filler.padBy(0);
               Filler.padBy(0);
               Filler.padBy(0);
               Filler.padBy(0);
               Filler.pad();
               Filler.pad();
               Filler.padBy(0);
               Filler.padBy(0);
               Filler.pad();
               Filler.padBy(0);
               Filler.pad();
               Filler.pad();
               Filler.padBy(0);
               Filler.pad();
               Filler.padBy(0);
               Filler.padBy(0);
               Filler.padBy(0);
               Filler.pad();
               return result;
            }
         }
      }

      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      return result;
   }

   /**
    * A pure string test with no disk access; null or empty input returns false rather than
    * throwing.
    */
   static boolean isPlainAbsolutePath(@Nullable String path) {
      boolean result;
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      if (path != null && !path.isEmpty() && path.startsWith("/") && path.indexOf("://") < 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Returns path itself unless it is plain and a regular file is found for it; a null path is not
    * plain, so null comes back.
    */
   static String resolveFileUrl(@NonNull String path, @Nullable String baseDir) {
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      if (!isPlainAbsolutePath(path)) {
         return path;
      } else {
         // A base directory that is null, empty or only whitespace is skipped and the path is
         // checked as given.
         if (baseDir != null && !baseDir.trim().isEmpty()) {
            String relative = path.substring(1);
            File candidate = new File(baseDir, relative);
            // isFile is false for directories and missing entries, so those fall through; a match
            // under baseDir wins over the path as given.
            if (candidate.isFile()) {
               StringBuilder builder = new StringBuilder();
               builder.append("file://");
               builder.append(candidate.getAbsolutePath());
               return builder.toString();
            }
         }

         File file = new File(path);
         if (file.isFile()) {
            StringBuilder builder = new StringBuilder();
            builder.append("file://");
            builder.append(file.getAbsolutePath());
            return builder.toString();
         } else {
            // Nothing on disk matched, so the plain path is handed back unchanged rather than as a
            // URL.
            return path;
         }
      }
   }
}
