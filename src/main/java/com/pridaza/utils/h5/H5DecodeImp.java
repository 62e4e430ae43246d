package com.pridaza.utils.h5;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Unpacks the PRIDAZA1 container: header checks, then table decoding, then Huffman decoding, then
 * a checksum of the output.
 */
public class H5DecodeImp {

	// Huffman codes of one bit length, kept in ascending order
	class HuffCodeArray { 
		int count;
		HuffCode[] code = new HuffCode[256]; 
		
		{
			for (int n = 0; n < code.length; n++) {
				code[n] = new HuffCode();
			}
		}
	};
	/**
	 * Read little-endian, this equals a stream starting with the bytes 'K','H','U','F' in that
	 * order.
	 */
	static final int HUFFMANCODEFLAG =(int)( ('K') | ('H' << 8) | ('U' << 16) | ('F' << 24));

	private static final String H5FLAG = "PRIDAZA1";

	private DecodeTask.Callback callback;
	
	public H5DecodeImp(DecodeTask.Callback callback) {
		super();
		this.callback = callback;
	}

	/**
	 * Maps signed bytes -128..-1 to 128..255; example: -1 gives 255.
	 */
	static int byteToUByte(byte in) {
		int out = in;
		if (in < 0) {
			out = in+256;
		}
		return out;
	}

	/**
	 * Inverse of byteToUByte for 0..255; example: 200 gives -56.
	 */
	static byte intTobyte(int in) {
		byte out;
		if (in < 128) {
			out = (byte) in;
		} else {
			out = (byte) (in - 256);
		}
		return out;
	}

	/**
	 * Little-endian: buff[0] is the lowest byte. Needs at least 4 bytes, and the result is
	 * negative when buff[3] is 128 or more.
	 */
	static int bytesToCUINT(byte[] buff) {
		int ret = 0;
		int b3, b2, b1, b0;
		b3 = byteToUByte(buff[3]);
		b2 = byteToUByte(buff[2]);
		b1 = byteToUByte(buff[1]);
		b0 = byteToUByte(buff[0]);

		ret = (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
		return ret;
	}

	/**
	 * Returns null when the range runs past the end instead of throwing.
	 */
	byte[] dataPop(byte[] srcbyte, int basepos, int len) {
		byte[] desbyte;

		if (basepos + len > srcbyte.length) {
			// the data length is not enough.
			desbyte = null;
		} else {
			desbyte = new byte[len];
			System.arraycopy(srcbyte, basepos, desbyte, 0, len);
		}
		return desbyte;
	}

	//	 
	// int GetH5DecodeSize(byte * pSrc, int uSrcLen) 
	//	 
	// Description: 
	//	Get HTML size which will decode, BUT NOT support.
	//	
	int GetH5DecodeSize(byte[] pSrc, int uSrcLen) {
		int len=0;
		int posLen = 0;
		byte[] curByte;

		// check flag
		curByte = dataPop(pSrc, posLen, H5FLAG.length());
		if (null == curByte) {
			return len;
		}

		if (!H5FLAG.equalsIgnoreCase(new String(curByte))) {
			return len;
		}

		// jump check
		posLen += 2;
		
		//
		// get the original data length
		//
		curByte = dataPop(pSrc, posLen, 4);
		if (null == curByte) {
			return len;
		}
		len = bytesToCUINT(curByte);

		return len;
	}

	//	 
	// byte[] decode(byte[] pSrc, String account, String device) 
	//	 
	// Description: 
	// checks the flag, the deadline and the MD5X check codes, then decodes
	// the table coded and Huffman coded data.
	//	
	// IN byte[] pSrc source data 
	// IN String account the user's account, part of the table key when its flag is set 
	// IN String device the device id, part of the table key when its flag is set 
	// RETURN the decoded data, or null if the data is invalid or expired.
	//	
    public byte[] decode(byte[] pSrc,  String account,
			String device) {
    byte[] pDes = null;
	int posLen = 0;
	byte[] curByte=null;
	int deccodelen = 0;

	int datetime = 0;
	int i;
	byte[] checksumafterHuffman;

	// check flag
	curByte=dataPop(pSrc,posLen,H5FLAG.length());
	if(null == curByte)
	{
		return null; //RET_BUFFER_NOT_ENOUGH;
	}

	// Compared ignoring case, so a flag in lowercase is also accepted.
	if(!H5FLAG.equalsIgnoreCase(new String(curByte)))
	{
		return null;
	}
	posLen = posLen + H5FLAG.length();

	//
	// get the account flag
	//
	curByte=dataPop(pSrc,posLen,1);
	if(null == curByte)
	{
		return null; //RET_BUFFER_NOT_ENOUGH;
	}
	posLen = posLen + curByte.length; // posLen must move position here

	byte disToken = curByte[0];

	//
	// get the device flag
	//
	curByte =dataPop(pSrc,posLen,1);
	if(null == curByte)
	{
		return null; //RET_BUFFER_NOT_ENOUGH;
	}
	posLen = posLen + curByte.length; // posLen must move position here

	byte preTDChkCode = curByte[0];

	//
	// get the original data length
	//
	curByte = dataPop(pSrc,posLen,4);
	if(null == curByte)
	{
		return null; //RET_BUFFER_NOT_ENOUGH;
	}
	posLen = posLen + curByte.length; // posLen must move position here
	deccodelen = bytesToCUINT(curByte);
	
	curByte[0] = (byte) deccodelen;

	//
	// check the useful date
	//
	curByte = dataPop(pSrc,posLen,4);
	if(null == curByte)
	{
		return null; //RET_BUFFER_NOT_ENOUGH;
	}
	posLen = posLen + curByte.length; // posLen must move position here
	datetime = bytesToCUINT(curByte);

	// Zero or less means no deadline. Otherwise the data expires once today's yyyyMMdd number is
	// greater, so the deadline day itself still passes.
	if(datetime > 0)
	{
		Date d=new Date();
		int  i_now_date=Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(d));

		// check the deadline
		if(datetime < i_now_date)
		{
			return null; //RET_MD5X_CHK_ERR;
		}
	}

	// The header checksum covers every byte from offset 0 to here, including the flag, length and
	// date.
	byte[] cur = dataPop(pSrc, 0, posLen);
	
	byte[] tempByte = MD5X.GetMD5X(cur);
	for(i = 0;i < tempByte.length;i++){
		cur = dataPop(pSrc,posLen,1);
		if(null == cur)
		{
			return pDes; //RET_BUFFER_NOT_ENOUGH;
		}
		if (tempByte[i] != cur[0]) {
			return null; //RET_MD5X_CHK_ERR;
		}else{
			posLen++;
		}
	}

	//
	// get the check value after Huffman
	//
	curByte = dataPop(pSrc,posLen,16);
	checksumafterHuffman = curByte;
	posLen = posLen + 16;

	// The table key is an MD5X of the account and/or the device, each chosen by its flag byte
	// being 89. StringBuffer appends "null" for a null string.
	StringBuffer key = new StringBuffer();
	if(89 ==disToken){
		key.append(account);
	}
	if(89 ==preTDChkCode){
		key.append(device);
	}
	byte[] md5_server= MD5X.GetMD5X(key.toString().getBytes());
	
	StringBuffer sb = new StringBuffer();
	for(int j2 = 0;j2 < md5_server.length;j2++){
		// Uppercase hex, two digits per byte; for example, byte -1 becomes "FF".
		sb.append(String.format("%1$02X",byteToUByte(md5_server[j2])));
	}
	// The table-coded body runs from the current position to the end of pSrc.
	byte[] pDes2 = TableDecode.decode(dataPop(pSrc, posLen, pSrc.length-posLen),sb.toString(),callback);
	pDes = HuffmanDecode(pDes2,pDes2.length);

	if(null == pDes){
		return null;
	}
	
	//
	// end, make MD5X check..
	//
	int size = pSrc.length;
	byte[] tempByte2 = MD5X.GetMD5X(pDes);
	for(i = 0;i < tempByte2.length;i++){
		if (checksumafterHuffman[i] != tempByte2[i]) {
			return null; //RET_MD5X_CHK_ERR;
		}
	}

	return pDes;
	}

	//	 
	// byte[] HuffmanDecode(byte[] pSrc, int uSrcLen) 
	//	 
	// Description: 
	// The function will decode the data using the Huffman. 
	// The data format will be (HUFFMANCODEFLAG) (int: originalcodelen) (int: table entry count) (10 skipped bytes)
	// 
	//	table node( 
	//		(BYTE: key)(int: code)(BYTE: codelen))
	//	
	// (data stream)
	//	
	// IN byte[] pSrc source data 
	// IN int uSrcLen source data length 
	// RETURN the decoded data, or null if the source data is wrong. 
	//	
	byte[] HuffmanDecode(byte[] pSrc, int uSrcLen)
	{
		byte[] pDes = null;
		int origCodeLen;
		int tableLen;
		int pos = 0;
		byte[] curByte;

		if (0 >= uSrcLen) {
			return pDes;
		}
		
		//
		// Check Huffman head flag
		//
		if (4 > uSrcLen) {
			return pDes; //RET_BUFFER_NOT_ENOUGH;
		}

		curByte = dataPop(pSrc, pos, 4);
		pos += 4;
		if (HUFFMANCODEFLAG != bytesToCUINT(curByte)) {
			return pDes; //RET_BUFFER_NOT_ENOUGH;
		}

		//
		// Check the original coded len
		//
		if (8 > uSrcLen) {
			return pDes; //RET_BUFFER_NOT_ENOUGH;
		}
		curByte = dataPop(pSrc, pos, 4);
		pos += 4;
		origCodeLen = bytesToCUINT(curByte);

		//
		// Check the table length
		//
		if (12 > uSrcLen) {
			return pDes; //RET_BUFFER_NOT_ENOUGH;
		}
		
		curByte = dataPop(pSrc, pos, 4);
		pos += 4;
		tableLen = bytesToCUINT(curByte); // the number of table entries

		if (22 > uSrcLen) {
			return pDes; //RET_BUFFER_NOT_ENOUGH;
		}

		// skip the rest of the header
		pos += 10;

		{
			// Indexed by code length, so lengths must be 0..63, and each length holds at most 256
			// codes.
			HuffCodeArray[] mHuffTable = new HuffCodeArray[64];
			for (int m = 0; m < mHuffTable.length; m++) {
				mHuffTable[m] = new HuffCodeArray();
			}
               byte maxBitlen=0;
               byte minBitlen=0;


		        int tmpCharPosition = 0, j2 = 0;

		        // Each table entry is 6 bytes: the output byte, a 4-byte little-endian code, and a
		        // 1-byte length.
		        for( tmpCharPosition = 0; tmpCharPosition < tableLen; tmpCharPosition++)
		        {
		        	HuffCode curCode = new HuffCode();
		            // ch.
		            curByte = dataPop(pSrc, pos, 1);
		            if (null == curByte)
					{
						pDes = null;
						return pDes; //RET_BUFFER_NOT_ENOUGH;
					}
		            pos++;
		            curCode.ch = curByte[0];

		            //code
		            //to allocate all of bits(int) but the rest is unuseful.
		            if(pos + 4 > uSrcLen)
		            {
		                pDes = null;
						return pDes; //RET_BUFFER_NOT_ENOUGH;
		            }

		            curByte = dataPop(pSrc, pos, 4);
		            if (null == curByte)
					{
						pDes = null;
						return pDes; //RET_BUFFER_NOT_ENOUGH;
					}
		            pos += 4;

		            curCode.code = bytesToCUINT(curByte);

		            // len
		            curByte = dataPop(pSrc, pos, 1);
		            if (null == curByte)
					{
						pDes = null;
						return pDes; //RET_BUFFER_NOT_ENOUGH;
					}
		            pos++;
		            curCode.len = curByte[0];

		            //maxBitlen record
		            if((0 == minBitlen) || (curCode.len < minBitlen))
		            {
		                minBitlen = curCode.len;
		            }
		            if(curCode.len > maxBitlen)
		            {
		                maxBitlen = curCode.len;
		            }

		            // add into list
		            {
		                // Insertion keeps each length's codes in ascending order, which the binary
		                // search below relies on.
		                for(j2 = 0; j2 < mHuffTable[curCode.len].count; j2++)
		                {
		                    if(curCode.CompareBuffCode(
								mHuffTable[curCode.len].code[j2], curCode.len) <= 0)
		                    {
		                        System.arraycopy(
									mHuffTable[curCode.len].code,j2,
								mHuffTable[curCode.len].code,j2+1,
		                            mHuffTable[curCode.len].count-j2);
		                        mHuffTable[curCode.len].code[j2] = curCode;
		                        mHuffTable[curCode.len].count++;
		                        break;
		                    }
		                }

		                if(j2 >= mHuffTable[curCode.len].count)
		                {
		                    mHuffTable[curCode.len].code[mHuffTable[curCode.len].count++] = curCode;
		                }
		            }
		        }

		        //
		        // decode;
		        //
		        pDes = new byte[origCodeLen];
		        int uDesLen = 0;
		        int uSrcPosition = pos;
		        HuffCode tTmpHuffCode = new HuffCode();
		        HuffCode tRestCode = new HuffCode();
		        HuffCode[] tSplitHuffCode;

		        byte leftbitnum; 
				int tmpUint32;
		        int i;
		        int tmpDecodeInt;
		        int min = 0;
				int max = 0;
				int mid = 0;
				// Progress is reported each time uDesLen is a multiple of 1% of the output;
				// outputs under 100 bytes report none.
				int gap = origCodeLen/100;
		        while(uDesLen < origCodeLen)
		        {
		        	// report the progress about once per percent
		        	if(gap > 0 && uDesLen%gap==0){
		        		int process=uDesLen*100/origCodeLen;
		        		callback.progress(process);
		        	}
		        	// proc for each byte
		            for(i = minBitlen;( tTmpHuffCode.len >= i) && ( i <= maxBitlen)&& (uDesLen < origCodeLen); i++)
		            {
		                min = 0;
		                max = mHuffTable[i].count - 1;
		                while(max >= min)
		                {
		                    mid = (max + min) / 2;

		                    if(0 == (tmpDecodeInt = (tTmpHuffCode.CompareBuffCode(mHuffTable[i].code[mid], (byte)i))))
		                    {
		                        pDes[uDesLen++] = mHuffTable[i].code[mid].ch;

		                        tSplitHuffCode = tTmpHuffCode.
		                        	SplitBitFromHuffCode((byte)i);

		                        if (null == tSplitHuffCode)
								{
									pDes = null;
									return pDes; //RET_BUFFER_NOT_ENOUGH;
								}
		            
		                        tTmpHuffCode = tSplitHuffCode[1];
		                        i = minBitlen - 1; // CAUSE THE I++ must run next position. goto the top opsition of rocursion
		                        break;// break max.. while
		                    }
		                    else if(tmpDecodeInt > 0)
		                    {
		                        min = mid + 1;
		                    }
		                    else
		                    {
		                        max = mid - 1;
		                    }
		                } //end of while(max >= min)
		            } //end of for

		            // a code holds at most 32 bits
		            if(tTmpHuffCode.len >= 32)
		            {
		                pDes = null;
						return pDes; //RET_BUFFER_NOT_ENOUGH;
		            }

		            // Bits left over from the previous word are consumed before any new word is
		            // read.
		            if(tRestCode.len > 0)
		            {
		                tTmpHuffCode.PushBitToHuffCode(tRestCode.code,tRestCode.len);
		                tRestCode.len=0; // RESET REST OF BITS
		                tRestCode.code=0; // RESET REST OF BITS
		                if(tTmpHuffCode.len >= minBitlen)
		                {
		                	continue;
		                }
		            }

		            // When input runs out the loop ends, and output bytes not yet decoded stay
		            // zero.
		            if(uSrcPosition >= uSrcLen)
		            {
		            	break;
		            }

		            // The buffer is topped up to 32 bits from the next word. Bits that don't fit
		            // are kept in tRestCode: with 20 bits buffered, 12 are taken and 20 are saved.
		            leftbitnum = (byte)(32 - tTmpHuffCode.len);
					tmpUint32 = bytesToCUINT(dataPop(pSrc, uSrcPosition, 4));

		            tTmpHuffCode.PushBitToHuffCode(tmpUint32,  (byte) leftbitnum);

		            // store the rest part
		            if((32 - leftbitnum) > 0)
		            {
		            	tRestCode.code=(~HuffCode.conBITMASK[leftbitnum-1])&tmpUint32;
		                //move the rest data;
		                tRestCode.code=(tRestCode.code) << leftbitnum;
		                tRestCode.len=(byte)(32 - leftbitnum);
		            }
		            tmpUint32 = 4;
		            uSrcPosition += tmpUint32;
		        } //end of while

			}

		return pDes; //RET_SUCCESS;
	}

}
