/*
 * Holds the tokens, nonce and link flag for an authentication request, with value equality over
 * idToken, accessToken, nonce and linkIdentity. The metadata field takes no part in equals,
 * hashCode or toString, so two configs that differ only in metadata compare equal.
 */
package unnamed;

@Serialized
public final class AuthConfig extends ConfigBase
{
    /**
     * Created once by the static initializer when the class is first loaded.
     */
    public static final AuthConfigCompanion Companion;
    public String idToken;
    public String accessToken;
    public String nonce;
    public boolean linkIdentity;
    public JsonPayload metadata;
    
    public AuthConfig() {
    }
    
    /**
     * Hands flags and value straight to the superclass; none of this class's own fields are set
     * here, so they stay null or false.
     */
    public AuthConfig(final int flags, final String value) {
        super(flags, value);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuthConfig)) {
            return false;
        }
        final AuthConfig authConfig = (AuthConfig)o;
        if (!Intrinsics2.areEqual((Object)this.idToken, (Object)authConfig.idToken)) {
            return false;
        }
        if (!Intrinsics2.areEqual((Object)this.accessToken, (Object)authConfig.accessToken)) {
            return false;
        }
        if (!Intrinsics2.areEqual((Object)this.nonce, (Object)authConfig.nonce)) {
            return false;
        }
        final boolean linkIdentity = this.linkIdentity;
        final boolean linkIdentity2 = authConfig.linkIdentity;
        return linkIdentity == linkIdentity2;
    }
    
    @Override
    public final int hashCode() {
        // idToken may be null, as equals accepts it.
        final String idToken = this.idToken;
        // The 961 (31 times 31) factor and the later multiplications by 31 fold the three strings
        // and the flag into one int, with a null string counting as 0; since these are exactly the
        // fields equals compares, equal configs always get equal hashes.
        final int hashCode = (idToken == null ? 0 : idToken.hashCode()) * 961;
        final String accessToken = this.accessToken;
        int hashCode2;
        if (accessToken == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = accessToken.hashCode();
        }
        final String nonce = this.nonce;
        int hashCode3;
        if (nonce == null) {
            hashCode3 = 0;
        }
        else {
            hashCode3 = nonce.hashCode();
        }
        return Boolean.hashCode(this.linkIdentity) + ((hashCode + hashCode2) * 31 + hashCode3) * 31;
    }
    
    @Override
    public final String toString() {
        // The text always prints a provider entry as null and leaves out metadata.
        return "Config(idToken=" + this.idToken + ", provider=null, accessToken=" + this.accessToken + ", nonce=" + this.nonce + ", linkIdentity=" + this.linkIdentity + ")";
    }
    
    static {
        Companion = new AuthConfigCompanion();
    }
}
