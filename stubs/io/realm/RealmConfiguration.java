// Stand-in for Realm Java's io.realm.RealmConfiguration (Realm's library needs an Android-only
// native library). The name picks the in-memory store: configurations with one name share it.
package io.realm;

import java.io.File;

/** Which realm to open. */
public class RealmConfiguration {

    private final File directory;
    private final String fileName;

    private RealmConfiguration(Builder builder) {
        this.directory = builder.directory;
        this.fileName = builder.fileName;
    }

    public String getRealmFileName() {
        return fileName;
    }

    /** The realm's file name under the files directory given to Realm.init (or alone, without it). */
    public String getPath() {
        return directory != null ? new File(directory, fileName).getAbsolutePath() : fileName;
    }

    public static class Builder {
        /**
         * Realm's Builder throws before Realm.init; here the path is then the bare name.
         */
        private final File directory = Realm.getFilesDir();
        private String fileName = "default.realm";

        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty())
                throw new IllegalArgumentException("A non-empty filename must be provided");
            this.fileName = filename;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
