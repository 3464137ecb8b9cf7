/*
 * Ties each persister kind to a numeric code and a text label, and looks a kind up from either
 * one. Both lookups scan the constants in order and return null when nothing matches.
 */
package com.wellato.logger.Constants;

public enum PersisterType {
    /**
     * The codes 1, 2 and 4 match the persistor constants in LoggerConstants.
     */
    FILEPERSISTER(1, "FILE"), CONSOLEPERSISTER(2, "CONSOLE"), NETWORKPERSISTER(4,"NETWORK");
    private int persisterTypeValue;
    private String persisterTypeLabel;

    private PersisterType(int persisterTypeValue , String persisterTypeLabel){
        this.persisterTypeValue = persisterTypeValue;
        this.persisterTypeLabel = persisterTypeLabel;
    }

    public int getPersisterTypeValue() {
        return persisterTypeValue;
    }

    public String getPersisterTypeLabel() {
        return persisterTypeLabel;
    }

    /**
     * Only exact codes match. For example, 3 returns null, because no constant has a combined
     * value.
     */
    public static PersisterType getPersisterType(int persisterTypeValue){
        for (PersisterType persisterType : PersisterType.values()) {
            if (persisterType.getPersisterTypeValue() == persisterTypeValue) {
                return persisterType;
            }
        }
        return null;
    }

    /**
     * The match ignores case, so "file" gives FILEPERSISTER. A null label returns null, because
     * equalsIgnoreCase(null) is false.
     */
    public static PersisterType getPersisterType(String persisterTypeLabel){
        for (PersisterType persisterType : PersisterType.values()) {
            if (persisterType.getPersisterTypeLabel().equalsIgnoreCase(persisterTypeLabel)) {
                return persisterType;
            }
        }
        return null;
    }
}
