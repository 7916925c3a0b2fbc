/*
 * Result of a match rule check: a pass flag plus two optional messages, one for failure and one
 * for a risk warning. Both messages use the same nested type, which pairs a text with an integer
 * action code. The setters do not link the flag to the messages, so callers must keep them
 * consistent.
 */
package cn.solnoto.banma.activity.match.model;

public class BMUpdateMatchRuleFailureInformation {
    private WarnOrFailureInfomation failureInformation;
    private boolean pass;
    private WarnOrFailureInfomation riskWarning;

    /**
     * Shared message shape for both the failure and the warning slots, so code can handle the two
     * the same way.
     */
    public static class WarnOrFailureInfomation {
        private String description;
        /**
         * Plain int that defaults to 0 when unset. This class gives the number no meaning of its
         * own.
         */
        private int prerequisiteActionCode;

        public String getDescription() {
            return this.description;
        }

        public int getPrerequisiteActionCode() {
            return this.prerequisiteActionCode;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPrerequisiteActionCode(int prerequisiteActionCode) {
            this.prerequisiteActionCode = prerequisiteActionCode;
        }
    }

    public WarnOrFailureInfomation getFailureInformation() {
        return this.failureInformation;
    }

    public WarnOrFailureInfomation getRiskWarning() {
        return this.riskWarning;
    }

    /**
     * Read separately from the two message fields, since nothing here clears a message when the
     * flag is set to true.
     */
    public boolean isPass() {
        return this.pass;
    }

    public void setFailureInformation(WarnOrFailureInfomation failureInformation) {
        this.failureInformation = failureInformation;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public void setRiskWarning(WarnOrFailureInfomation riskWarning) {
        this.riskWarning = riskWarning;
    }
}
