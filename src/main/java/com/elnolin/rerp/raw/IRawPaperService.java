package com.elnolin.rerp.raw;

import com.elnolin.raw.bo.PaperAudit;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.vo.RemoteResult;

/**
 * 求购单单等接口
 * 
 * 
 */
public interface IRawPaperService {

	/**
	 * 获取列表的接口
	 * 
	 * @param vo
	 * @param pageIndex
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getRawPaperList(RawPaper vo, int pageIndex)
			throws Exception;

	/**
	 * 根据求购单制定类型产生一个求购单
	 * 
	 * @param kind
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult addRawPaper(short kind) throws Exception;

	/**
	 * 根据ID加载单据
	 * 
	 * @param paperId
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getRawPaperDetail(String paperId) throws Exception;

	/**
	 * 删除一条明细
	 * 
	 * @param detailId
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult removeRawPaperDetail(String detailId) throws Exception;

	/**
	 * 更新一条原材料明细
	 * 
	 * @param detail
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult updateRawPaperDetail(RawPaperDetail detail)
			throws Exception;

	/**
	 * 新增一条原材料明细
	 * 
	 * @param detail
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult saveRawPaperDetail(RawPaperDetail detail)
			throws Exception;

	/**
	 * 更新单据主单
	 * 
	 * @param kind
	 * @param vo
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult updateRawPaper(short kind, RawPaper vo) throws Exception;

	/**
	 * 保存单据主单
	 * 
	 * @param kind
	 * @param vo
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult saveRawPaper(short kind, RawPaper vo) throws Exception;

	/**
	 * 根据ID提交单据
	 * 
	 * @param paperId
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult submitRawPaper(String paperId) throws Exception;

	/**
	 * 删除单据
	 * 
	 * @param paperId
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult removeRawPaper(String paperId) throws Exception;

	/**
	 * 获取自己单据到审核列表
	 * 
	 * @param beginDate
	 * @param endDate
	 * @param kind
	 * @param paperNo
	 * @param status
	 * @param pageIndex
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getRawPaperAudit(String beginDate, String endDate,
			String paperNo, short status, short kind, int pageIndex)
			throws Exception;

	/**
	 * 获取审核记录
	 * 
	 * @param paperId
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getAuditRecordList(String paperId) throws Exception;

	/**
	 * 审核单据
	 * 
	 * @param audit
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult auditRawPaper(PaperAudit audit) throws Exception;
}
