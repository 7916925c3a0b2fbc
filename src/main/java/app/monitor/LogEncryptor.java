/*
 * A two-way text transform: the text returned by encrypt is what decrypt takes back.
 */
package app.monitor;

/**
 * Encrypts log text before it is stored or uploaded, and decrypts it again.
 */
public interface LogEncryptor {

    String encrypt(String src);

    String decrypt(String dst);
}
