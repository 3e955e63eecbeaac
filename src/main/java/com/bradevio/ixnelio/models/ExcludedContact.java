package com.bradevio.ixnelio.models;

/**
 * Model class representing an excluded contact
 */
public class ExcludedContact {
    private long id;
    private String name;
    private String phoneNumber;
    private String normalizedNumber;
    private boolean isSelected;
    
    public ExcludedContact() {
        this.isSelected = false;
    }
    
    public ExcludedContact(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.normalizedNumber = normalizeNumber(phoneNumber);
        this.isSelected = false;
    }
    
    /**
     * Normalize a phone number by stripping non-numeric characters and taking the last 7 digits
     * @param phoneNumber The phone number to normalize
     * @return The normalized phone number
     */
    private String normalizeNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        
        // Remove all non-numeric characters
        String numeric = phoneNumber.replaceAll("[^0-9]", "");
        
        // Take the last 7 digits (or all if less than 7)
        if (numeric.length() >= 7) {
            return numeric.substring(numeric.length() - 7);
        } else {
            return numeric;
        }
    }
    
    // Getters
    public long getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPhoneNumber() {
        return phoneNumber;
    }
    
    public String getNormalizedNumber() {
        return normalizedNumber;
    }
    
    public boolean isSelected() {
        return isSelected;
    }
    
    // Setters
    public void setId(long id) {
        this.id = id;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.normalizedNumber = normalizeNumber(phoneNumber);
    }
    
    /**
     * Stores the value without normalising it; a later setPhoneNumber recomputes and overwrites
     * it.
     */
    public void setNormalizedNumber(String normalizedNumber) {
        this.normalizedNumber = normalizedNumber;
    }
    
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        // Equality compares all digits, not the seven-digit normalizedNumber, so "555-1234567" and
        // "1234567" differ. A null number equals only the same instance.
        ExcludedContact that = (ExcludedContact) obj;
        // Contacts match when their phone numbers have the same digits
        return this.phoneNumber != null && 
               that.phoneNumber != null && 
               this.phoneNumber.replaceAll("[^0-9]", "").equals(that.phoneNumber.replaceAll("[^0-9]", ""));
    }
    
    @Override
    public int hashCode() {
        // Hashes the same digit string that equals compares, so equal contacts hash alike; a null
        // number hashes to 0.
        return phoneNumber != null ? phoneNumber.replaceAll("[^0-9]", "").hashCode() : 0;
    }
}
