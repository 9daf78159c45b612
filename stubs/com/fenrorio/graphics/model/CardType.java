/*
 * Stand-in for com.fenrorio.graphics.model.CardType of the bundled payment SDK's image library (not
 * served by any registry): the card scheme, named by the codes its images are stored under, told
 * from the first digits of a card number (the issuers' published number ranges).
 */
package com.fenrorio.graphics.model;

public enum CardType {
    VISA, MCRD, RPAY, MTRO, DINER, AMEX, DISCOVER, UNKNOWN;

    /** Longest prefixes first, so 6521 (RuPay) wins over 65 (Discover). */
    private static final String[][] PREFIXES = {
            {"6011", "DISCOVER"}, {"6521", "RPAY"}, {"6522", "RPAY"},
            {"300", "DINER"}, {"301", "DINER"}, {"302", "DINER"}, {"303", "DINER"}, {"304", "DINER"}, {"305", "DINER"},
            {"508", "RPAY"},
            {"34", "AMEX"}, {"37", "AMEX"}, {"36", "DINER"}, {"38", "DINER"},
            {"51", "MCRD"}, {"52", "MCRD"}, {"53", "MCRD"}, {"54", "MCRD"}, {"55", "MCRD"}, {"22", "MCRD"},
            {"65", "DISCOVER"}, {"60", "RPAY"}, {"81", "RPAY"}, {"82", "RPAY"},
            {"50", "MTRO"}, {"56", "MTRO"}, {"57", "MTRO"}, {"58", "MTRO"}, {"67", "MTRO"},
            {"4", "VISA"},
    };

    public static CardType fromBinPrefix(String binPrefix) {
        if (binPrefix != null) {
            for (String[] prefix : PREFIXES) {
                if (binPrefix.startsWith(prefix[0])) {
                    return valueOf(prefix[1]);
                }
            }
        }
        return UNKNOWN;
    }
}
