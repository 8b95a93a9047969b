/*
 * Gson-mapped holder for one status value, kept as a string so checks against its codes are text
 * comparisons.
 */
package com.ralbelio.ajjzr.data;

import java.io.Serializable;

/**
 * 请假状态（ME_LEAVE_STATE）：0 未请假，1 审批中，2 已通过，3 未通过
 */
public class LeaveStateBean implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }
}
