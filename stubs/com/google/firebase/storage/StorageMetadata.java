// Stand-in for Firebase Storage StorageMetadata.
package com.google.firebase.storage;

public class StorageMetadata {
    /**
     * Kept, but the upload in this stub never reads it.
     */
    String contentType;

    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        public Builder setContentType(String contentType) {
            metadata.contentType = contentType;
            return this;
        }

        public StorageMetadata build() {
            return metadata;
        }
    }
}
