/*
 * Names the four purposes a verification code is sent for, each with a label, a template id and
 * message text whose {0} placeholder takes the code.
 */
package com.elvator.enumrate;

public enum VerifyCodeType {

	LOGIN("动态登录","0","【示例社区】您正在进行动态登录，登录验证码是：{0}，请在10分钟内输入。"),
	REGISTER("注册","0","【示例社区】您的注册验证码是：{0}，请在10分钟内输入。"),
	BIND("绑定手机","0","【示例社区】您正在进手机绑定，验证码是：{0}，请在10分钟内输入。"),
	REST("重设密码","0","【示例社区】您正在进行密码重置，验证码是：{0}，请在10分钟内输入。");
	
	private final String description;
	
	private final String template;
	//模板Id
	private final String templateId;
	
	/**
	 * The second argument is templateId and the third is the text, the reverse of the field order.
	 */
	VerifyCodeType(String description,String templateId,String template) {
		this.description = description;
		this.template = template;
		this.templateId = templateId;
	}

	public String getDescription() {
		return description;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getTemplate() {
		return template;
	}

	
}
