/*
 * Holds the token string from a login reply, read through getToken.
 */
package pro.prilenor.freegifts.data.auth;

public class AuthDto {

    private String token;

    public String getToken() {
        return token;
    }
}
