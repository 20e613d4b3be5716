package com.fentenix.openid.http;

/**
 * Sign-in session: the token id stamped on every gateway request and the random key that signs
 * them. Sign-in sets both.
 */
public final class OpenIdManager {
    private static final OpenIdManager INSTANCE = new OpenIdManager();
    /**
     * Both fields stay null until sign-in calls the setters. Passing null to a setter clears that
     * value.
     */
    private String tokenId;
    private String randomKey;

    private OpenIdManager() {
    }

    public static OpenIdManager getInstance() {
        return INSTANCE;
    }

    public String getTOKEN_ID() {
        return tokenId;
    }

    public void setTOKEN_ID(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getRANDOM_KEY() {
        return randomKey;
    }

    public void setRANDOM_KEY(String randomKey) {
        this.randomKey = randomKey;
    }
}
