/*
 * Card networks a bank card may belong to, plus Unknown.
 */
package com.peldavo.core.common.model.payment

enum class BankCardAssociation {
    Visa, Mastercard, AmericanExpress, DinersClub, Discover, JCB, Unknown,
    ;
}
