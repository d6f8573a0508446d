/*
 * Carries only the new order's id, as a string.
 */
package cn.lannoro.lib_code.bean;

/**
 * The answer to an order being placed.
 */
public class CommitOrderResult {
    public String order_id;
}
