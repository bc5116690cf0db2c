package bb.util;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The product-key check stays in force: codes of the wrong length or checksum are refused. */
class CodeValidatorTest {
    private final CodeValidator validator = new CodeValidator();

    @Test
    void refusesCodesOfTheWrongLengthOrChecksum() {
        assertFalse(validator.isValid(new StringBuffer("")));
        assertFalse(validator.isValid(new StringBuffer("123456789")));
        assertFalse(validator.isValid(new StringBuffer("0000000000000000000")));
        assertFalse(validator.isValid(new StringBuffer("99999999999999999999")));
    }
}
