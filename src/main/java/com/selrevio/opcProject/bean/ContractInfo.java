/*
 * Holds a contract reply: a response code and, nested inside it, the contract's title, summary
 * lines, HTML bodies and id. The fields are public and the getters only return them, so nothing
 * here checks for nulls, and a missing summary or contractId simply stays null.
 */
package com.selrevio.opcProject.bean;

import java.util.List;

/**
 * 合约信息
 */
public class ContractInfo {
    public String responseCode;
    public ContractInfoContent responseObj;

    public String getResponseCode() {
        return responseCode;
    }

    public ContractInfoContent getResponseObj() {
        return responseObj;
    }

    public static class ContractInfoContent {
        public String title;
        public List<String> summary;
        public String html;
        public String contractId;
        public String user_html;
        public String privacy_html;

        public String getTitle() {
            return title;
        }

        public List<String> getSummary() {
            return summary;
        }

        public String getHtml() {
            return html;
        }

        public String getContractId() {
            return contractId;
        }

        public String getUser_html() {
            return user_html;
        }

        public String getPrivacy_html() {
            return privacy_html;
        }
    }
}
