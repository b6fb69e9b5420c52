/*
 * Declares a class with no fields or methods, so it carries no data.
 */
package com.brivezo.ausalestracker.ResponseModel;

public class ViewExpenseResponse {
}
