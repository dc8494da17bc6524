/*
 * Pins StringUtil's input checks. isMobile accepts exactly 11 digits whose second digit is 3 to 9.
 * isIDCard18 needs 18 characters with a valid month and a matching final check character, in
 * either case for X. isNumber accepts only unsigned strings of digits. Null input gives false
 * rather than an exception.
 */
package com.fentano.base.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The checks sign-in, phone change, bank card, real-name and point exchange refuse input by.
 */
public class StringUtilTest {

    @Test
    public void mobileIsElevenDigitsStartingWith13To19() {
        assertTrue(StringUtil.isMobile("13800138000"));
        assertTrue(StringUtil.isMobile("19912345678"));
        // A prefix of 12 is refused, even though the length is right.
        assertFalse(StringUtil.isMobile("12800138000"));
        // The next two cases cover 10 and 12 digits: the length must be exactly 11.
        assertFalse(StringUtil.isMobile("1380013800"));
        assertFalse(StringUtil.isMobile("138001380001"));
        assertFalse(StringUtil.isMobile("1380013800a"));
        assertFalse(StringUtil.isMobile(""));
        assertFalse(StringUtil.isMobile(null));
    }

    @Test
    public void idCard18NeedsFormBirthDateAndCheckCharacter() {
        assertTrue(StringUtil.isIDCard18("11010519491231002X"));
        // A lowercase x is accepted as the check character, as well as an uppercase X.
        assertTrue(StringUtil.isIDCard18("11010519491231002x"));
        assertTrue(StringUtil.isIDCard18("440304199003071248"));
        assertTrue(StringUtil.isIDCard18("510108200011290035"));
        // wrong check character
        assertFalse(StringUtil.isIDCard18("110105194912310021"));
        assertFalse(StringUtil.isIDCard18("440304199003071240"));
        // month 13, 15 digits, letters inside
        assertFalse(StringUtil.isIDCard18("440304199013071248"));
        assertFalse(StringUtil.isIDCard18("440304900307124"));
        assertFalse(StringUtil.isIDCard18("4403041990030712A8"));
        // Null yields false instead of throwing.
        assertFalse(StringUtil.isIDCard18(null));
    }

    @Test
    public void numberIsDigitsOnly() {
        assertTrue(StringUtil.isNumber("100"));
        // An empty string is refused, so at least one digit is needed.
        assertFalse(StringUtil.isNumber(""));
        // A sign or a decimal point makes the input fail, so only non-negative whole numbers pass.
        assertFalse(StringUtil.isNumber("-5"));
        assertFalse(StringUtil.isNumber("1.5"));
    }
}
