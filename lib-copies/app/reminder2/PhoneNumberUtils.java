// The library's parts of PhoneNumberUtils (first commit, src/main/java/app/reminder2/PhoneNumberUtils.java), moved here unchanged; outside the build.

    static {
        // Create the shared phone number service on first use
        Logger logger = PhoneNumberService.logger;
        // Locking the Class object shares the monitor used by any static synchronized method of
        // PhoneNumberService.
        Class<PhoneNumberService> serviceClass = PhoneNumberService.class;
        PhoneNumberService service;
        // Creates the shared service once under the class lock. The inner lock on the same monitor
        // is reentrant.
        synchronized (serviceClass) {
            // If instance is already set, nothing is built and the existing service is used.
            if (PhoneNumberService.instance == null) {
                MetadataDependencies dependencies = MetadataDependencies.instance;
                PhoneMetadataLoader metadataLoader = dependencies.metadataLoader;
                if (metadataLoader == null) {
                    // Thrown from a static initializer, so this class fails to load, and later
                    // uses get NoClassDefFoundError.
                    throw new IllegalArgumentException("metadataLoader could not be null.");
                }
                // The store takes the provider, the checked loader and the parser from the same
                // dependencies instance.
                PhoneMetadataStore metadataStore = new PhoneMetadataStore(dependencies.fileNameProvider, metadataLoader, dependencies.metadataParser);
                PhoneNumberService created = new PhoneNumberService(metadataStore, com.bumptech.glide.c_2.j());
                synchronized (serviceClass) {
                    PhoneNumberService.instance = created;
                }
            }
            // The field is read back while the lock is still held, whether this call created it or
            // not.
            service = PhoneNumberService.instance;
        }
        phoneUtil = service;
    }

import app.calls.dao.PhoneMetadataStore;

import loaders.PhoneMetadataLoader;

import phonemetadata.MetadataDependencies;

import java.util.logging.Logger;

    /**
     * It is final and set only by the static initializer, so every reader sees the one service.
     */
    public static final PhoneNumberService phoneUtil;
