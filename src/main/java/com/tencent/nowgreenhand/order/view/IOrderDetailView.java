/*
 * Empty marker interface for order-detail views; OrderDetailTopView implements it.
 */
package com.tencent.nowgreenhand.order.view;

public interface IOrderDetailView
{

}
