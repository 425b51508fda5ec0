/*
 * The result of one step of a group operation: where it stands (position) out of how many (total).
 */
package com.calverex.group_usecase_api.core.result;

public interface IGroupResult {
    int getTotal();

    int getPosition();
}
